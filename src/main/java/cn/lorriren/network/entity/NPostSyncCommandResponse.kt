/*
 * Response type passing NPostSyncCommandResponseData to NGenericResponse1.
 */
package cn.lorriren.network.entity

class NPostSyncCommandResponse : NGenericResponse1<NPostSyncCommandResponseData>()
