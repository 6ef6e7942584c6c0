/*
 * Supplies a photos view model whose asset query and query manager are both built from the space
 * context it is given, by overriding PhotosViewModel's two factory hooks.
 */
package cn.lorriren.appcommon.debugpage.photos

import app.di.SpaceComponents
import app.space.SpaceContext
import app.asset.entry.AssetQueryMgr
import cn.lorriren.domain.core.entity.AssetQuery
import app.asset.viewmodel.PhotosViewModel

class DemoPhotoViewModel(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    override fun createQuery(): AssetQuery =
        AssetQuery.create(spaceContext)

    override fun createAssetQueryManager(): AssetQueryMgr =
        SpaceComponents.getSpaceComponent(spaceContext).getAssetQueryMgr()
}
