/*
 * Holds one asset record as Gson fills it from JSON keyed by the @SerializedName names, and turns
 * that record into the domain Asset and Exif types. createAsset picks exactly one payload in
 * priority order: file, then photo, then video. It copies that payload's md5 and size into a
 * Resource, converts the ISO-8601 timestamps to epoch milliseconds through parseCreationTime, and
 * fills the Asset constructor. The md5 and exif getters read the same photo and video payloads
 * directly, without building an Asset. The nested inner classes mirror nested JSON objects, and
 * their toString methods produce readable log output.
 */
package cn.lorriren.network.data

import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.Exif
import cn.lorriren.domain.core.entity.Resource
import cn.lorriren.domain.core.entity.getMimeIndex
import app.util.Logger2
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.bind.util.ISO8601Utils
import java.text.ParseException
import java.text.ParsePosition
import java.util.Arrays

class NAsset : NData() {
    /**
     * Server-side identifier, passed unchanged as the second Asset argument in both createAsset
     * branches.
     */
    @JvmField
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("mime") var mime: String? = null
    @SerializedName("subType") var subType: String? = null
    /**
     * ISO-8601 text that createAsset turns into the creation time; null or empty text yields 0.
     */
    @JvmField @SerializedName("generatedAt") var generatedAt: String? = null
    @SerializedName("width") var width: Int = 0
    @SerializedName("height") var height: Int = 0
    @SerializedName("orientation") var orientation: Int = 0
    @SerializedName("quality") var quality: Int = 0
    @SerializedName("location") var location: NLocation? = null
    @SerializedName("gps") var gps: NGPS? = null
    @SerializedName("photo") var photo: NPhoto? = null
    @SerializedName("video") var video: NVideo? = null
    @SerializedName("livePhotoVideo") var livePhotoVideo: NLivePhotoVideo? = null
    @SerializedName("deleted") var deleted: Boolean = false
    /**
     * createAsset multiplies this by 1000 on the photo and video path, so 5 reaches Asset as 5000;
     * the file path passes 0L instead.
     */
    @SerializedName("deletedAt") var deletedAt: Long = 0L
    @SerializedName("creator") var creator: Long = 0
    /**
     * Parsed the same way as generatedAt; unparseable or missing text becomes 0.
     */
    @SerializedName("uploadedAt") var uploadedAt: String? = null
    /**
     * Forwarded to Asset only on the photo and video path.
     */
    @JvmField @SerializedName("status") var status: Int = 0
    @SerializedName("source_path") var sourcePath: String = ""
    @SerializedName("file") var file: NFile? = null
    /**
     * Handed whole to the Asset constructor, whereas c1Tags are inserted one at a time after
     * construction.
     */
    @SerializedName("tags") var tags: LongArray? = null
    @SerializedName("c1_tags") var c1Tags: LongArray? = null
    /**
     * The JSON key differs from the property name, so renaming the annotation changes which field
     * Gson fills.
     */
    @SerializedName("face_feature_version") var cloudFaceFeatureVersion: Int = 0
    @SerializedName("c1_version") var cloudC1Version: Int = 0

    /**
     * Photo takes precedence over video. When both are absent, the getter logs an error and
     * returns its initial value instead of throwing. The chosen payload's resource is
     * force-unwrapped, so it must be present.
     */
    val md5: String
        get() {
            var md5 = ""
            if (photo != null) {
                md5 = photo!!.resource!!.md5
            } else if (video != null) {
                md5 = video!!.resource!!.md5
            } else {
                Logger2.error(TAG, "photo video == null, please check !!!")
            }
            return md5
        }

    /**
     * Prints the scalar fields and delegates nested objects to their own toString; not every
     * property appears.
     */
    override fun toString(): String {
        return StringBuffer("NAsset{")
                .append("id=").append(id)
                .append(", mime='").append(mime).append('\'')
                .append(", subType='").append(subType).append('\'')
                .append(", generatedAt='").append(generatedAt).append('\'')
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", orientation=").append(orientation)
                .append(", quality=").append(quality)
                .append(", location=").append(location)
                .append(", gps=").append(gps)
                .append(", photo=").append(photo)
                .append(", video=").append(video)
                .append(", livePhotoVideo=").append(livePhotoVideo)
                .append(", deleted=").append(deleted)
                .append(", cloudFaceFeatureVersion=").append(cloudFaceFeatureVersion)
                .append(", cloudC1Version=").append(cloudC1Version)
                .append('}')
                .toString()
    }

    /**
     * Exactly one branch assigns file, so the Resource passed to Asset always comes from a single
     * payload. When none is present, the method throws instead of returning a partial Asset.
     */
    fun createAsset(): Asset {
        var file: Resource
        var subType = 0
        var duration = 0

        var latitude = 0.0
        var longitude = 0.0
        // Without gps, both coordinates stay 0.0. A Float widens to Double, so 31.5f becomes
        // exactly 31.5, while values like 0.1f pick up float rounding digits.
        var gps: NGPS? = this.gps
        if (gps != null) {
            latitude = gps.latitude.toDouble()
            longitude = gps.longitude.toDouble()
        }
        val uploadTime = parseCreationTime(uploadedAt)
        // parseCreationTime already maps null to 0, so this guard gives the same result for a
        // missing generatedAt.
        val createTime = if (generatedAt != null) parseCreationTime(generatedAt) else 0L

        // A file payload wins even if photo or video is also set, and this branch returns early.
        if (this.file != null) {
            val firstUid = this.file!!.resource!!.md5
            // The md5 serves as both the Resource md5 and its uid, so two assets with identical
            // content share a uid.
            file = createResource(firstUid, this.file!!.resource!!.size, firstUid)
            // On this path, subtype, orientation, mime index, width, height, status and deletedAt
            // are all zero. Tags are null and c1Tags are never applied.
            val asset = Asset(file.md5,
                    id,
                    0,
                    file.size,
                    createTime,
                    uploadTime,
                    duration,
                    0,
                    0,
                    0,
                    0,
                    latitude,
                    longitude,
                    "",
                    0L,
                    0L,
                    0L,
                    0,
                    0L,
                    null, null)
            return asset
        } else if (photo != null) {
            val firstUid = photo!!.resource!!.md5
            file = createResource(firstUid, photo!!.resource!!.size, firstUid)
            // Photo assets pass subType 1 to Asset, and duration stays 0.
            subType = 1
        } else if (video != null) {
            val firstUid = video!!.resource!!.md5
            file = createResource(firstUid, video!!.resource!!.size, firstUid)
            subType = 3
            // Video meta is force-unwrapped, so a video entry without meta throws here.
            duration = video!!.meta!!.duration
        } else {
            // Unlike the md5 getter, which only logs this case, createAsset refuses to build an
            // Asset with no payload.
            throw IllegalStateException("photo video == null, please check !!!")
        }
        // mime is force-unwrapped for getMimeIndex, so photo and video entries must carry it.
        // Orientation, width, height and status reach Asset only through this call.
        val asset = Asset(file.md5,
                id,
                subType,
                file.size,
                createTime,
                uploadTime,
                duration,
                orientation,
                getMimeIndex(mime!!),
                width,
                height,
                latitude,
                longitude,
                "",
                0L,
                0L,
                0L,
                status,
                // deletedAt is converted to milliseconds
                deletedAt * 1000,
                null, tags)
        // Runs after construction, inserting tags in array order. A null or empty array makes no
        // calls.
        c1Tags?.indices?.forEach {
            asset.insertTagTemp(c1Tags!![it])
        }
        return asset
    }

    /**
     * Only a photo payload with an exif object yields a value; video, file and photo without exif
     * all give null.
     */
    val exif: Exif?
        get() {
            var exif: Exif? = null
            if (photo != null) {
                if (photo!!.exif != null) {
                    val photoExif = photo!!.exif
                    // The flash field is not carried into Exif. The !! only restates the null
                    // check above.
                    exif = Exif(photoExif!!.manufacturer, photoExif.model,
                            photoExif.fNumber, photoExif.exposureTime, photoExif.iso, photoExif.focalLength)
                }
            }
            return exif
        }

    /**
     * Builds a fresh Resource per call, so the returned Asset does not share it with any other
     * instance.
     */
    private fun createResource(md5: String, size: Long, uid: String): Resource {
        val resource = Resource()
        resource.md5 = md5
        resource.size = size
        resource.uid = uid
        return resource
    }

    /**
     * Returns epoch milliseconds in UTC, or 0 for null, empty or unparseable text.
     */
    private fun parseCreationTime(isoStr: String?): Long {
        if (isoStr == null || isoStr.isEmpty()) {
            return 0
        }
        var creationTimeUtc = 0L
        try {
            // ParsePosition(0) starts parsing at the first character. The offset in the text is
            // applied, so "...+01:00" yields 3,600,000 ms less than the same wall time with "Z".
            val parsed = ISO8601Utils.parse(isoStr, ParsePosition(0))
            creationTimeUtc = parsed.time
        } catch (e: ParseException) {
            e.printStackTrace()
            Logger2.error(TAG, "Can not parse creationTime in this asset")
        }
        return creationTimeUtc
    }

    /**
     * Only toString reads this type in this class.
     */
    inner class NLocation {
        @SerializedName("country") var country: String? = null
        @SerializedName("province") var province: String? = null
        @SerializedName("city") var city: String? = null
        @SerializedName("business") var business: Array<String>? = null

        override fun toString(): String {
            // The business array is copied into a list so it prints as "[a, b]" instead of an
            // array identity string; null prints as "null".
            return StringBuffer("NLocation{")
                    .append("country='").append(country).append('\'')
                    .append(", province='").append(province).append('\'')
                    .append(", city='").append(city).append('\'')
                    .append(", business=").append(if (business == null)
                "null"
            else
                Arrays.asList<String>(*Arrays.copyOf<String>(business!!, business!!.size)).toString())
                    .append('}')
                    .toString()
        }
    }

    /**
     * Only used by createAsset's first branch, which reads its resource md5 and size.
     */
    inner class NFile {
        @SerializedName("resource")
        var resource: NResource? = null
    }

    /**
     * Stored as Float; createAsset widens both to Double before passing them to Asset.
     */
    inner class NGPS {
        @SerializedName("latitude") var latitude: Float = 0.toFloat()
        @SerializedName("longitude") var longitude: Float = 0.toFloat()

        override fun toString(): String {
            return StringBuffer("NGPS{")
                    .append("latitude=").append(latitude)
                    .append(", longitude=").append(longitude)
                    .append('}')
                    .toString()
        }
    }

    /**
     * Its resource feeds md5 and createAsset, and its exif feeds the exif getter. toString labels
     * meta as "sql_create_meta" and leaves out exif.
     */
    inner class NPhoto {
        @SerializedName("meta") var meta: NPhotoMeta? = null
        @SerializedName("resource") var resource: NResource? = null
        @SerializedName("exif") var exif: NExif? = null

        override fun toString(): String {
            return StringBuffer("NPhoto{")
                    .append("sql_create_meta=").append(meta)
                    .append(", resource=").append(resource)
                    .append('}')
                    .toString()
        }

        inner class NPhotoMeta {
            @SerializedName("preview360Url") var preview360Url: String? = null
            @SerializedName("preview1080Url") var preview1080Url: String? = null
            @SerializedName("originUrl") var originUrl: String? = null

            override fun toString(): String {
                return StringBuffer("NPhotoMeta{")
                        .append("preview360Url='").append(preview360Url).append('\'')
                        .append(", preview1080Url='").append(preview1080Url).append('\'')
                        .append(", originUrl='").append(originUrl).append('\'')
                        .append('}')
                        .toString()
            }
        }

        /**
         * Gson fills these from the nested exif object; every field except flash is copied into
         * Exif.
         */
        inner class NExif {
            @SerializedName("manufacturer") var manufacturer: String? = null
            @SerializedName("model") var model: String? = null
            @SerializedName("fNumber") var fNumber: Double = 0.toDouble()
            @SerializedName("exposureTime") var exposureTime: String? = null
            @SerializedName("iso") var iso: Long = 0
            @SerializedName("focalLength") var focalLength: Double = 0.toDouble()
            @SerializedName("flash") var flash: Int = 0

            override fun toString(): String {
                return StringBuffer("NExif{")
                        .append("manufacturer='").append(manufacturer).append('\'')
                        .append(", model='").append(model).append('\'')
                        .append(", fNumber='").append(fNumber).append('\'')
                        .append(", exposureTime='").append(exposureTime).append('\'')
                        .append(", iso=").append(iso)
                        .append(", focalLength=").append(focalLength)
                        .append(", flash=").append(flash)
                        .append('}')
                        .toString()
            }
        }
    }

    /**
     * createAsset uses it only when neither file nor photo is present, reading resource md5, size
     * and meta duration.
     */
    inner class NVideo {
        @SerializedName("meta") var meta: NVideoMeta? = null
        @SerializedName("resource") var resource: NResource? = null

        override fun toString(): String {
            return StringBuffer("NVideo{")
                    .append("sql_create_meta=").append(meta)
                    .append(", resource=").append(resource)
                    .append('}')
                    .toString()
        }

        inner class NVideoMeta {
            /**
             * Passed unchanged to Asset as the duration for video entries.
             */
            @SerializedName("duration") var duration: Int = 0
            @SerializedName("thumbUrl") var thumbUrl: String? = null
            @SerializedName("previewUrl") var previewUrl: String? = null
            @SerializedName("originUrl") var originUrl: String? = null

            override fun toString(): String {
                return StringBuffer("NVideoMeta{")
                        .append("duration=").append(duration)
                        .append(", thumbUrl='").append(thumbUrl).append('\'')
                        .append(", previewUrl='").append(previewUrl).append('\'')
                        .append(", originUrl='").append(originUrl).append('\'')
                        .append('}')
                        .toString()
            }
        }
    }

    /**
     * Has the same fields as NVideo, but none of createAsset, md5 or exif reads it; it appears
     * only in NAsset.toString.
     */
    inner class NLivePhotoVideo {
        @SerializedName("meta") var meta: NLivePhotoVideoMeta? = null
        @SerializedName("resource") var resource: NResource? = null

        override fun toString(): String {
            return StringBuffer("NLivePhotoVideo{")
                    .append("sql_create_meta=").append(meta)
                    .append(", resource=").append(resource)
                    .append('}')
                    .toString()
        }

        inner class NLivePhotoVideoMeta {
            @SerializedName("duration") var duration: Int = 0
            @SerializedName("thumbUrl") var thumbUrl: String? = null
            @SerializedName("previewUrl") var previewUrl: String? = null
            @SerializedName("originUrl") var originUrl: String? = null

            override fun toString(): String {
                return StringBuffer("NLivePhotoVideoMeta{")
                        .append("duration=").append(duration)
                        .append(", thumbUrl='").append(thumbUrl).append('\'')
                        .append(", previewUrl='").append(previewUrl).append('\'')
                        .append(", originUrl='").append(originUrl).append('\'')
                        .append('}')
                        .toString()
            }
        }
    }

    /**
     * TAG labels every Logger2.error call in this class.
     */
    companion object {
        private const val TAG = "NAsset"
    }
}
