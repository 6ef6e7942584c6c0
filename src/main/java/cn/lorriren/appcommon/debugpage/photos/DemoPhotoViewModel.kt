package cn.lorriren.appcommon.debugpage.photos

import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.model.AssetQueryMgr
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.presentation.ui.photo.PhotosViewModel

/**
 * Supplies a query built only from the space context, so the photo list covers that space with no
 * extra filters.
 */
class DemoPhotoViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    override fun getAssetQuery(): AssetQuery =
        AssetQuery.create(spaceContext)

    override fun getAssetQueryMgr(): AssetQueryMgr =
        Di.getSpaceComponent(spaceContext).assetQueryMgr()
}
