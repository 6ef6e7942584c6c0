/*
 * Request body carrying one nullable Boolean, sent under the key "checkin_push".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCheckInPushRequest(
    @SerializedName("checkin_push")
    val checkinPush: Boolean?
) {
    companion object
}
