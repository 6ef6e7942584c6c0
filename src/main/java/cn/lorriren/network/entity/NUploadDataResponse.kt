/*
 * Gives the upload-data call its own response type, with no fields beyond NGenericResponse0.
 */
package cn.lorriren.network.entity

class NUploadDataResponse : NGenericResponse0()
