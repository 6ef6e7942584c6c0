/*
 * Gson-mapped pairing of an asset md5 with a memo string.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPostAssetSupplementParam(
    @SerializedName("md5") val md5: String?,
    @SerializedName("memo") val memo: String?
)
