/*
 * Binds NGenericResponse1 to NUploadState, so replies decode into an offset and a part size.
 */
package cn.lorriren.network.entity

class NUploadStateResponse : NGenericResponse1<NUploadState>()
