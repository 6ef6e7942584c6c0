/*
 * Location payload: a map from id strings to hash strings, and a map from string keys to
 * NApiLocation entries.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NApiLocationData(
    @SerializedName("id_to_hash")
    val idToHash: Map<String, String>?,

    @SerializedName("locations")
    val locations: Map<String, NApiLocation>?,
)
