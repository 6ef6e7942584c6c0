/*
 * Gson maps the JSON keys id, name and mobile onto userId, userName and userMobile, and stores the
 * other two parameters as nothing.
 */
package app.migration

import com.google.gson.annotations.SerializedName

class UserInfo(
    @SerializedName(value = "id") val userId: Long?,
    @SerializedName(value = "name") val userName: String?,
    avatarUrl: String?,
    @SerializedName(value = "mobile") val userMobile: String?,
    userEmail: String?
) {
}
