/*
 * Gson-mapped location entry with a hash, address parts from country down to street, and a list of
 * business strings; all fields nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NApiLocation(
    @SerializedName("hash")
    val hash:String?,
    @SerializedName("country")
    val country:String?,
    @SerializedName("province")
    val province:String?,
    @SerializedName("city")
    val city:String?,
    @SerializedName("district")
    val district:String?,
    @SerializedName("street")
    val street:String?,
    @SerializedName("business")
    val business:List<String>?,
)
