package cn.lorriren.network.data

import com.google.gson.annotations.SerializedName

/**
 * A resolved place, as the locations call returns it per location hash (the same fields as the
 * place inside NAsset).
 */
class NLocation {
    @SerializedName("country") var country: String? = null
    @SerializedName("province") var province: String? = null
    @SerializedName("city") var city: String? = null
    @SerializedName("business") var business: Array<String>? = null

    /** The place as the domain keeps it, under the location hash [id]; missing parts stay empty. */
    fun toLocation(id: String): cn.lorriren.domain.core.entity.Location =
        cn.lorriren.domain.core.entity.Location(id, country ?: "", province ?: "", city ?: "", "", "", business?.toList())
}
