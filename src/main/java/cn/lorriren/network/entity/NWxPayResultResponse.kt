/*
 * Response typed by NGenericResponse1 over a nullable NWxPayResult.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NWxPayResult

class NWxPayResultResponse : NGenericResponse1<NWxPayResult?>()
