/*
 * Response payload holding one nullable NSpaceActivity, read from the key "activity".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPostSpaceActivityResponseData(
    @SerializedName("activity")
    val activity: NSpaceActivity?
)
