/*
 * Runs after a new album is created and assets are picked. It collects each asset's localId, asks
 * the space's tag-album use case to add them to the album, and opens the album's detail page on
 * the main thread. Errors are silently ignored.
 */
package app.album.ui

import cn.lorriren.domain.core.entity.AssetEntry
import java.util.ArrayList
import app.space.route.RouteFactory
import io.reactivex.android.schedulers.AndroidSchedulers

class CreateAlbumAction (private val albumFragment: AlbumListFragment) : (Long, List<AssetEntry>)->Unit{
    override fun invoke(albumId: Long, selectedAssets: List<AssetEntry>) {
        val assetIds = ArrayList<String>()
        for (item in selectedAssets) {
            assetIds.add(item.asset.localId)
        }
        // 把选中的资源加入相册，成功后打开该相册
        albumFragment.getSpaceComponent().getTagAlbumUseCase().addAssetsToTag(albumId, assetIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                openCreatedAlbum(albumId)
            }, {
            })
    }
    /**
     * Uses the same route and Long albumId extra as an album tap in AlbumListFragment.
     */
    private fun openCreatedAlbum(albumId: Long) {
        //跳转相册详情页
        RouteFactory.createRoute(albumFragment, "//photos/album", null).also {
            it.intent.putExtra("albumId", albumId)
        }.open()
    }
}
