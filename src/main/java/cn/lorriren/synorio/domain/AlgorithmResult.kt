/*
 * Pairs a key with its list of Afr entries, parsed from JSON.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AlgorithmResult(
    @SerializedName("key") val key: String?,
    @SerializedName("afr_data") val afr_data: List<Afr>? = emptyList()
)
