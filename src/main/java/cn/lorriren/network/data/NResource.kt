package cn.lorriren.network.data

import com.google.gson.annotations.SerializedName

/**
 * A stored file of an asset as the server describes it: its md5 (also its id) and size.
 */
class NResource {
    @SerializedName("md5") var md5: String? = null
    @SerializedName("size") var size: Long = 0

    override fun toString(): String {
        return "NResource{md5='$md5', size=$size}"
    }
}
