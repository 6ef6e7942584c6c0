/*
 * Request body carrying one nullable number, sent under the key "upgrade_level".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVipUpgradeRequest(
    @SerializedName("upgrade_level")
    val upgradeLevel: Long?
) {
    companion object
}
