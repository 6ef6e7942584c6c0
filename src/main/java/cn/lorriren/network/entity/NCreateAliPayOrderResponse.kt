/*
 * The response to an AliPay order request, typed over NAliPayOrderDetails.
 */
package cn.lorriren.network.entity

class NCreateAliPayOrderResponse : NGenericResponse1<NAliPayOrderDetails>()
