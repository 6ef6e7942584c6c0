/*
 * Request body sending a nullable list of NMediaGps under the key "media_gps".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NMGetLocationRequest(
    @SerializedName("media_gps")
    val mediaGps: List<NMediaGps>?
) {
    companion object
}
