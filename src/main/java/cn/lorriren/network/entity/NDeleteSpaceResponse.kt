package cn.lorriren.network.entity

/**
 * 删除空间返回
 */
class NDeleteSpaceResponse : NGenericResponse1<NDeleteSpaceResponseData>()
