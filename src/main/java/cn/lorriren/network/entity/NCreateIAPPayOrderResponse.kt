/*
 * The response to an IAP order request, typed over NIAPOrderInfo.
 */
package cn.lorriren.network.entity

class NCreateIAPPayOrderResponse : NGenericResponse1<NIAPOrderInfo>()
