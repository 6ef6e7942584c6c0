/*
 * Holds one face's rect, a feature list of Doubles, and the nullable Double values offset, age,
 * realFaceProb and quality, each bound by Gson to its JSON key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NFaceInfo (
    @SerializedName("rect") val rect: NRect?,
    @SerializedName("feature") val feature: List<Double>?,
    @SerializedName("offset") val offset: Double?,
    @SerializedName("age") val age: Double?,
    @SerializedName("real_face_prob") val realFaceProb: Double?,
    @SerializedName("quality") val quality: Double?,
)
