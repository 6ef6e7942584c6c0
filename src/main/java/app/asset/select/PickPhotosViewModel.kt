/*
 * Builds the asset query for the pick screen. An explicit tag, people or album filter id replaces
 * the base query, and then the pick mode held by PickQueryFactory narrows the result. The fragment
 * sets the factory and calls setPhotoLibEnabled while creating the ViewModel, and the filter
 * controller wraps a query built the same way.
 */
package app.asset.select

import android.os.Bundle
import android.os.Parcelable
import app.asset.filter.FilterItemDelegate
import app.asset.select.JsonSerializable.AlbumSource
import app.asset.select.JsonSerializable.DateSource
import app.asset.select.JsonSerializable.EmptySource
import app.asset.select.JsonSerializable.PeopleSource
import app.asset.select.JsonSerializable.PlaceSource
import app.asset.select.JsonSerializable.TagSource
import app.asset.filter.ParcelableAssetFilter
import app.asset.viewmodel.CommonPhotosViewModel
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery

class PickPhotosViewModel(spaceContext: SpaceContext) : CommonPhotosViewModel(spaceContext) {
    var pickQueryFactory: PickQueryFactory? = null
    var peopleFilterId = 0L
    var albumFilterId = 0L
    var tagFilterId = 0L
    var showAll = false

    override fun setPhotoLibEnabled(showAll: Boolean) {
        this.showAll = showAll
    }

    override fun createQuery(): AssetQuery {
        var query: AssetQuery = AssetQuery.create(spaceContext)
        // Only the first non-zero id applies, in the order tag, people, album, and 0 means unset.
        // For example, tag 5 with album 7 uses only tagId(5).
        if (tagFilterId != 0L) {
            query.tagId(tagFilterId)
        } else if (peopleFilterId != 0L) {
            query.peopleId(peopleFilterId)
        } else if (albumFilterId != 0L) {
            query.albumId(albumFilterId)
        } else {
            query = super.createQuery()
        }
        // Without a factory, the query built above is returned as it is.
        if (pickQueryFactory != null) {
            val pickMode: JsonSerializable = pickQueryFactory!!.pickMode
            if (pickMode is AlbumSource) {
                query = query.excludeVideo().isGif(false).albumId(pickMode.AlbumId)
            } else if (pickMode is EmptySource) {
                // The query stays unchanged.
            } else if (pickMode is DateSource || pickMode is PlaceSource) {
                query = query.excludeVideo().isGif(false)
            } else if (pickMode is PeopleSource) {
                query = query.excludeVideo().isGif(false).filterLocal()
            } else if (pickMode is TagSource) {
                // TagSource drops everything built above and starts a new query on
                // SpaceContext.mySpace.
                query = AssetQuery.create(SpaceContext.mySpace).excludeVideo().isGif(false).hasLocal(true)
            }
        }
        return query
    }

    override fun isPhotoLibAllowed(): Boolean {
        return showAll
    }

    /**
     * Reuses a filter saved under "asset_filter"; otherwise it wraps a fresh createQuery() in a
     * HideAddedFilter.
     */
    override fun createFilterController(state: Bundle?): ParcelableAssetFilter {
        val parcelableAssetFilter =
            state?.getParcelable<Parcelable>("asset_filter") as FilterItemDelegate.HideAddedFilter?
        return parcelableAssetFilter ?: FilterItemDelegate.HideAddedFilter(createQuery())
    }
}
