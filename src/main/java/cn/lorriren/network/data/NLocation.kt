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
}
