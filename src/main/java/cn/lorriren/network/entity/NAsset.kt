package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * An asset as the v4 API returns it: a photo, a video or a plain file, with its times, place and
 * tags.
 */
class NAsset(
    @SerializedName("id") val id: Long?,
    @SerializedName("mime") val mime: String?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("orientation") val orientation: Int?,
    @SerializedName("status") val status: Int?,
    @SerializedName("generated_at") val generatedAt: String?,
    @SerializedName("uploaded_at") val uploadedAt: String?,
    @SerializedName("deleted_at") val deletedAt: Int?,
    @SerializedName("gps") val gps: NMediaGps?,
    @SerializedName("photo") val photo: NAssetPhoto?,
    @SerializedName("video") val video: NAssetVideo?,
    @SerializedName("file") val file: NAssetFile?,
    @SerializedName("tags") val tags: List<Long>?,
    @SerializedName("c1_tags") val c1Tags: List<Long>?,
    @SerializedName("business_info") val businessInfo: NBusinessInfo?,
    @SerializedName("encrypted") val encrypted: Boolean?,
    @SerializedName("memo") val memo: String?,
    @SerializedName("source_path") val sourcePath: String?,
    @SerializedName("creator") val creator: Long?,
    @SerializedName("face_feature_version") val faceFeatureVersion: Int?,
    @SerializedName("c1_version") val c1Version: Int?,
    @SerializedName("version_club") val versionClub: NVersionClub?
)
