/*
 * Fixes NGenericResponse1's type argument to NUserProfile in a named class.
 */
package cn.lorriren.network.entity

class NGetUserResponse : NGenericResponse1<NUserProfile>()
