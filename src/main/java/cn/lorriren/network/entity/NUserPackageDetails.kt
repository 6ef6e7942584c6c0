/*
 * Wraps a single nullable total_count value decoded from JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUserPackageDetails(
    @SerializedName("total_count")
    val totalCount: Long?
)
