/*
 * Extends the common photo list with user-chosen filters that persist in the space's user-state
 * store. setFilters reduces a list of markers to a SavedFilterSettings and stores it as JSON.
 * createFilterController reloads filters through AssetFilterHelper. Each new query gets the
 * hide-added-to-album flag from user state and is handed to the helper. applyFilter lets the
 * helper handle hide markers first and falls back to the base class for the rest.
 */
package app.asset.viewmodel

import android.os.Bundle

import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.filter.AssetFilter.MimeType
import cn.lorriren.presentation.ui.filter.AssetFilter.OrderBy
import cn.lorriren.presentation.ui.filter.AssetFilter.ViewBy

import app.asset.filter.AssetFilterHelper
import app.asset.filter.FilterMarker
import app.asset.filter.ParcelableAssetFilter
import app.asset.filter.SavedFilterSettings
import app.asset.viewmodel.PhotosViewModel.CloudLocalFilter
import app.di.SpaceComponents
import app.space.SpaceContext
import app.util.JsonUtils

class FilteredPhotosViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(
    spaceContext
) {
    val userState = SpaceComponents.getSpaceComponent(spaceContext).getUserStateStore()
    val filterHelper = AssetFilterHelper(spaceContext, userState, this)

    /**
     * Within each kind of marker, the last one in the list wins. Kinds that are absent are saved
     * as null.
     */
    override fun setFilters(filters: List<FilterMarker>) {
        var hasCloud: Boolean? = null
        var hasLocal: Boolean? = null
        var viewBy: ViewBy? = null
        var orderBy: OrderBy? = null
        var mimeType: MimeType? = null

        filters.forEach {
            // In privacy or share spaces the cloud/local marker is skipped, so hasCloud and
            // hasLocal stay null.
            if (it is CloudLocalFilter && (filterHelper.space.isPrivacySpace || filterHelper.space.isShareSpace)) {
                return@forEach
            }
            when (it) {
                is CloudLocalFilter -> {
                    hasCloud = it.hasCloud
                    hasLocal = it.hasLocal
                }
                is ViewBy -> viewBy = it
                is OrderBy -> orderBy = it
                is MimeType -> mimeType = it
            }
        }

        // Enum values are stored as fixed keys, for example ViewBy.Monthly becomes "monthly". Any
        // value not listed, or no marker at all, becomes null.
        val mod =
            when (viewBy) {
                ViewBy.Daily -> "daily"
                ViewBy.Monthly -> "monthly"
                ViewBy.Yearly -> "yearly"
                else -> null
            }

        val order =
            when (orderBy) {
                OrderBy.CreateTimeDesc -> "create_time_desc"
                OrderBy.UploadTimeDesc -> "upload_time_desc"
                else -> null
            }

        val mime =
            when (mimeType) {
                MimeType.All -> "all"
                MimeType.Photo -> "photo"
                MimeType.Video -> "video"
                MimeType.Gif -> "gif"
                else -> null
            }

        val savedFilterSettings =
            SavedFilterSettings(hasCloud, hasLocal, mod, order, mime)

        this.filterHelper.userState
            .setAssetFilters(
                JsonUtils.toJson(
                    savedFilterSettings
                )
            )
    }

    /**
     * The helper keeps a reference to the latest query built here.
     */
    override fun createQuery(): AssetQuery {
        return super.createQuery()
            .also {
                it.hideAssetsWhichAddedToAlbum(this.filterHelper.userState.isHideAssetsWhichAddedToAlbum())
                this.filterHelper.query = (it)
            }
    }

    override fun applyFilter(q: AssetQuery, filterMarker: FilterMarker) {
        // A true result means the helper consumed the marker, so the base handling is skipped.
        if (filterHelper.applyHideFilter(q, filterMarker)) return
        super.applyFilter(q, filterMarker)
    }

    /**
     * savedInstanceState is passed through so the helper can restore the filter from it.
     */
    override fun createFilterController(savedInstanceState: Bundle?): ParcelableAssetFilter {
        return this.filterHelper.loadFilter(savedInstanceState)
    }

}
