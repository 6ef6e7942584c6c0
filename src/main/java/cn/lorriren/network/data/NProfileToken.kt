/*
 * Gson-mapped login reply carrying a token, the user's own profile and a schema string, which can
 * be turned into a ProfileSnapshot.
 */
package cn.lorriren.network.data

import cn.lorriren.network.entity.NUserSelfProfile
import app.login.model.ProfileSnapshot
import com.google.gson.annotations.SerializedName

class NProfileToken : NData() {
    @SerializedName("token")
    var token: String? = null
    @SerializedName("user_profile")
    var user_profile: NUserSelfProfile? = null
    @SerializedName("schema")
    var schema: String? = null

    /**
     * Wraps token and schema in single quotes; a null field prints as null.
     */
    override fun toString(): String {
        return "NProfileToken{" +
                "token='" + token + '\''.toString() +
                ", userProfile=" + user_profile +
                ", schema='" + schema + '\''.toString() +
                '}'.toString()
    }

    /**
     * Throws if user_profile is null, so call only on a reply that carried a profile; a null token
     * is passed on unchanged.
     */
    fun toProfileToken(): ProfileSnapshot {
        return ProfileSnapshot(token, user_profile!!.toProfile())
    }
}
