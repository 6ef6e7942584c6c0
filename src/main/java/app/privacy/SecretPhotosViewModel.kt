/*
 * View model for secret photos that routes query building and filtering through an
 * AssetFilterHelper, which shares the space's user state. createQuery marks the query with the
 * hide-added-to-album setting and stores it on the helper, so the helper always works from the
 * latest query. applyFilter lets the helper's hide filter handle the request first and falls back
 * to the parent only when the helper returns false.
 */
package app.privacy

import android.os.Bundle
import app.asset.filter.AssetFilterHelper
import app.asset.filter.FilterMarker
import app.asset.filter.ParcelableAssetFilter
import app.asset.viewmodel.CommonPhotosViewModel
import app.di.SpaceComponents.getSpaceComponent
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery

class SecretPhotosViewModel(spaceContext: SpaceContext) :
    CommonPhotosViewModel(spaceContext) {
    private val userState =
        getSpaceComponent(spaceContext).userStateStore
    private val hiddenFilter =
        AssetFilterHelper(spaceContext, userState, this)

    public override fun applyFilter(query: AssetQuery, filterable: FilterMarker) {
        if (hiddenFilter.applyHideFilter(query, filterable)) {
            return
        }
        super.applyFilter(query, filterable)
    }

    override fun createQuery(): AssetQuery {
        val query = super.createQuery()
        // apply the user's "hide assets added to album" setting and keep the query for the filter helper
        query.hideAssetsWhichAddedToAlbum(userState.isHideAssetsWhichAddedToAlbum())
        hiddenFilter.query = query
        return query
    }

    override fun createFilterController(data: Bundle?): ParcelableAssetFilter {
        return hiddenFilter.loadFilter(data)
    }
}
