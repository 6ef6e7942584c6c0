/*
 * Fixes NGenericResponse1's type argument to NUserSelfProfile in a named class.
 */
package cn.lorriren.network.entity

class NGetUserSelfProfileResponse
    : NGenericResponse1<NUserSelfProfile>()
