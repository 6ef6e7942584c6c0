/*
 * Fixes NGenericResponse1's type argument to NGetSpaceTokenPreviewResponseData in a named class.
 */
package cn.lorriren.network.entity

class NGetSpaceTokenPreviewResponse
    : NGenericResponse1<NGetSpaceTokenPreviewResponseData>()
