/*
 * Check-in response that passes NCheckInResult as the type argument of NGenericResponse1.
 */
package cn.lorriren.network.entity

class NPostCheckInResponse : NGenericResponse1<NCheckInResult>()
