/*
 * Gson model of the filter settings stored as JSON in UserStateStore. It maps the stored string
 * keys to filter enums.
 */
package app.asset.filter

import cn.lorriren.presentation.ui.filter.AssetFilter
import com.google.gson.annotations.SerializedName

class SavedFilterSettings(
    @SerializedName("hasCloud")
    val hasCloud: Boolean?,
    @SerializedName("hasLocal")
    val hasLocal: Boolean?,
    @SerializedName("viewBy")
    val viewByKey: String?,
    @SerializedName("orderBy")
    val orderByKey: String?,
    @SerializedName("mimeType")
    val mimeTypeKey: String?,
) {
    /**
     * Missing or unrecognised keys give null, and loadFilter leaves that field untouched. For
     * example, "weekly" yields null and the current viewBy stays.
     */
    val viewBy: AssetFilter.ViewBy? get() = when (viewByKey) {
        "yearly" -> AssetFilter.ViewBy.Yearly
        "monthly" -> AssetFilter.ViewBy.Monthly
        "daily" -> AssetFilter.ViewBy.Daily
        else -> null
    }

    val orderBy: AssetFilter.OrderBy? get() = when (orderByKey) {
        "create_time_desc" -> AssetFilter.OrderBy.CreateTimeDesc
        "upload_time_desc" -> AssetFilter.OrderBy.UploadTimeDesc
        else -> null
    }

    /**
     * Unlike the Parcel form, no key maps to a default here; only the four listed strings produce
     * a value.
     */
    val mimeType: AssetFilter.MimeType? get() = when (mimeTypeKey) {
        "all" -> AssetFilter.MimeType.All
        "gif" -> AssetFilter.MimeType.Gif
        "photo" -> AssetFilter.MimeType.Photo
        "video" -> AssetFilter.MimeType.Video
        else -> null
    }
}
