/*
 * Upload request in which md5, size and offset are non-null and must be given, while fileType may
 * be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUploadDataRequest(
    @SerializedName("md5")
    val md5: String,
    @SerializedName("size")
    val size: Long,
    @SerializedName("offset")
    val offset: Long,
    @SerializedName("file_type")
    val fileType: String?
) {
    companion object {
    }
}
