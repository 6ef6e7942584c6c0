package cn.lorriren.presentation.ui.photo

import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.model.AssetQueryMgr
import cn.lorriren.domain.core.entity.AssetQuery

/**
 * desc   : 未备份
 */
class NoBackupPhotosViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    /**
     * This query is rebuilt on every call and lists only local assets, meaning those not yet
     * backed up.
     */
    override fun getAssetQuery(): AssetQuery =
        AssetQuery.create(spaceContext).filterLocalOnly()

    override fun getAssetQueryMgr(): AssetQueryMgr =
        Di.getSpaceComponent(spaceContext).assetQueryMgr()
}
