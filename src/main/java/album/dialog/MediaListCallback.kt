/*
 * Shares the received asset list through ShareHelper, but only while the fragment still has a
 * context; otherwise it does nothing.
 */
package album.dialog

import app.album.action.ShareHelper
import cn.lorriren.domain.core.entity.AssetEntry

class MediaListCallback(private val fragment: CommonPhotosLibFragment) : Function1<List<AssetEntry>, Unit> {
    override fun invoke(p1: List<AssetEntry>) {
        fragment.context?.let { ShareHelper.shareAssets(it, p1) }
    }
}
