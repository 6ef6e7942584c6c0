package cn.lorriren.network.entity

/**
 * Reply to GetVipPrices: one entry per VIP type with its prices and benefits.
 */
class NGetVipPricesResponse : NGenericResponse1<List<NVipPriceInfo>>()
