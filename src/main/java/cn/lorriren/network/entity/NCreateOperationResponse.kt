/*
 * A response that holds a list of NDeviceOperation entries.
 */
package cn.lorriren.network.entity

class NCreateOperationResponse : NGenericResponse1<List<NDeviceOperation>>()
