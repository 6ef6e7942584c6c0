/*
 * The response to a Weixin Pay order request, typed over NWeixinPayOrderDetails.
 */
package cn.lorriren.network.entity

class NCreateWeixinPayOrderResponse : NGenericResponse1<NWeixinPayOrderDetails>()
