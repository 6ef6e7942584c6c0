/*
 * Photo list view model whose query only adds filterLocalOnly for the space. That query runs
 * through the space component's shared asset query manager.
 */
package app.asset.viewmodel

import cn.lorriren.domain.core.entity.AssetQuery

import app.asset.entry.AssetQueryMgr
import app.di.SpaceComponents
import app.space.SpaceContext

class LocalPhotosViewModel(spaceContext: SpaceContext) :
    PhotosViewModel(spaceContext) {

    override fun createQuery(): AssetQuery {
        return AssetQuery.create(spaceContext).filterLocalOnly()
    }

    override fun createAssetQueryManager(): AssetQueryMgr {
        return SpaceComponents.getSpaceComponent(spaceContext).assetQueryMgr
    }
}
