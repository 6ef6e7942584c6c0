package cn.lorriren.network.entity

/**
 * 创建空间返回
 */
class NCreateSpaceResponse : NGenericResponse1<NPackSpace>()
