/*
 * Gson model holding a nullable list of doubles, read from the key "center".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCluster(
    @SerializedName("center")
    val center: List<Double>?
)
