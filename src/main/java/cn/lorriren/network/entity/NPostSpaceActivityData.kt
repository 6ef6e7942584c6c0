/*
 * Gson-mapped data carrying an optional space activity under the "activity" key.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NData
import com.google.gson.annotations.SerializedName

class NPostSpaceActivityData(
        @SerializedName("activity") val activity: NSpaceActivity?
) : NData()
