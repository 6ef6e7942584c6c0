/*
 * Fixes NGenericResponse1's type argument to NGetInviteForSpaceResponseData in a named class.
 */
package cn.lorriren.network.entity

class NGetInviteForSpaceResponse
    : NGenericResponse1<NGetInviteForSpaceResponseData>()
