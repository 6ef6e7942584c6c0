package cn.lorriren.network.entity

/**
 * Response for delete package to server.
 *
 */
class NDeletePackageResponse : NGenericResponse0()
