/*
 * Fixes NGenericResponse1's type argument to a List of NDeviceOperation, so the payload is an
 * array.
 */
package cn.lorriren.network.entity

class NGetOperationsResponse : NGenericResponse1<List<NDeviceOperation>>()
