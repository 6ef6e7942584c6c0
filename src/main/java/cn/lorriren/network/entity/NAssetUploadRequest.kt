/*
 * Flat Gson-mapped upload body with one snake_case JSON key per field, and every field nullable.
 * It covers the target space_id, the file's identity (size, md5, mime, format, file_type), capture
 * and camera fields, location, live-photo video data, and the secret, duplicate_ignore and force
 * flags. The nested parts are NEffect, NBusinessInfo and a tags_v2 list of NTagItem.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetUploadRequest(
    @JvmField @SerializedName("space_id") val spaceId: Long?,
    @JvmField @SerializedName("size") val size: Long?,
    @JvmField @SerializedName("md5") val md5: String?,
    @JvmField @SerializedName("taken") val taken: String?,
    @JvmField @SerializedName("created_at") val createdAt: String?,
    @JvmField @SerializedName("source_path") val sourcePath: String?,
    @JvmField @SerializedName("make") val make: String?,
    @JvmField @SerializedName("model") val model: String?,
    @JvmField @SerializedName("format") val format: String?,
    @JvmField @SerializedName("file_type") val fileType: String?,
    @JvmField @SerializedName("effect") val effect: NEffect?,
    @JvmField @SerializedName("utc_offset") val utcOffset: Long?,
    @JvmField @SerializedName("width") val width: Long?,
    @JvmField @SerializedName("height") val height: Long?,
    @JvmField @SerializedName("orientation") val orientation: Long?,
    @JvmField @SerializedName("latitude") val latitude: Double?,
    @JvmField @SerializedName("longitude") val longitude: Double?,
    @JvmField @SerializedName("exposure_time") val exposureTime: String?,
    @JvmField @SerializedName("aperture") val aperture: Double?,
    @JvmField @SerializedName("iso") val iso: Long?,
    @JvmField @SerializedName("focal_length") val focalLength: Double?,
    @JvmField @SerializedName("flash") val flash: Long?,
    @JvmField @SerializedName("duration") val duration: Long?,
    @JvmField @SerializedName("livephoto_video_md5") val livephotoVideoMd5: String?,
    @JvmField @SerializedName("livephoto_video_size") val livephotoVideoSize: Long?,
    @JvmField @SerializedName("preview") val preview: String?,
    @JvmField @SerializedName("mime") val mime: String?,
    @JvmField @SerializedName("secret") val secret: Boolean?,
    @JvmField @SerializedName("duplicate_ignore") val duplicateIgnore: Boolean?,
    @JvmField @SerializedName("force") val force: Boolean?,
    @JvmField @SerializedName("ios_id") val iosId: String?,
    @JvmField @SerializedName("tags_v2") val tagsV2: List<NTagItem>?,
    @JvmField @SerializedName("business_info") val businessInfo: NBusinessInfo?
) {
    fun getAperture(): Double? = aperture

    fun getBusinessInfo(): NBusinessInfo? = businessInfo

    fun getCreatedAt(): String? = createdAt

    fun getDuplicateIgnore(): Boolean? = duplicateIgnore

    fun getDuration(): Long? = duration

    fun getEffect(): NEffect? = effect

    fun getExposureTime(): String? = exposureTime

    fun getFileType(): String? = fileType

    fun getFlash(): Long? = flash

    fun getFocalLength(): Double? = focalLength

    fun getForce(): Boolean? = force

    fun getFormat(): String? = format

    fun getHeight(): Long? = height

    fun getIosId(): String? = iosId

    fun getIso(): Long? = iso

    fun getLatitude(): Double? = latitude

    fun getLivephotoVideoMd5(): String? = livephotoVideoMd5

    fun getLivephotoVideoSize(): Long? = livephotoVideoSize

    fun getLongitude(): Double? = longitude

    fun getMake(): String? = make

    fun getMd5(): String? = md5

    fun getMime(): String? = mime

    fun getModel(): String? = model

    fun getOrientation(): Long? = orientation

    fun getPreview(): String? = preview

    fun getSecret(): Boolean? = secret

    fun getSize(): Long? = size

    fun getSourcePath(): String? = sourcePath

    fun getSpaceId(): Long? = spaceId

    fun getTagsV2(): List<NTagItem>? = tagsV2

    fun getTaken(): String? = taken

    fun getUtcOffset(): Long? = utcOffset

    fun getWidth(): Long? = width

    // Empty companion object; it only gives companion extension functions a receiver and declares
    // no members itself.
    companion object
}
