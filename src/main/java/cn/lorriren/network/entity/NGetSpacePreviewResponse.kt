/*
 * Fixes NGenericResponse1's type argument to NPackSpacePreview in a named class.
 */
package cn.lorriren.network.entity

class NGetSpacePreviewResponse
    : NGenericResponse1<NPackSpacePreview>()
