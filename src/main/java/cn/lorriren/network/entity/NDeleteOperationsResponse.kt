/*
 * The response to the delete-operations request, holding a list of NDeviceOperation entries.
 */
package cn.lorriren.network.entity

class NDeleteOperationsResponse : NGenericResponse1<List<NDeviceOperation>>()
