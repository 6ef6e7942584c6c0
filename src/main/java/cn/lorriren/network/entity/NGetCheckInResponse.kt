/*
 * Fixes NGenericResponse1's type argument to NCheckInGet in a named class.
 */
package cn.lorriren.network.entity

class NGetCheckInResponse : NGenericResponse1<NCheckInGet>()
