/*
 * Fixes NGenericResponse1's type argument to NGetSpaceTokenMessageResponseData in a named class.
 */
package cn.lorriren.network.entity

class NGetSpaceTokenResponse
    : NGenericResponse1<NGetSpaceTokenMessageResponseData>()
