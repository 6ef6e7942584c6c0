package cn.lorriren.network.entity

/**
 * Reply to GetVipOrderStatus: the order and whether it is paid.
 */
class NGetVipOrderStatusResponse : NGenericResponse1<NVipOrderStatus>()
