/*
 * Request body sending a nullable list of NMetrics under the key "metrics".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSaveMetricsRequest(
    @SerializedName("metrics")
    val metrics: List<NMetrics>?
) {

    companion object
}
