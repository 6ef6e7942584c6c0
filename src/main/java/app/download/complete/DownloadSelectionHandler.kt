/*
 * Opens a download-type preview over the entries it is given, starting at the tapped entry and
 * using the fragment's adapter for thumbnail bounds. Nothing is shown when the activity is
 * missing, finishing or destroyed.
 */
package app.download.complete

import app.album.tabs.PageType
import app.ui.preview.PreviewFragment
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

class DownloadSelectionHandler(val fragment: DownloadCompleteFragment) : DownloadCompleteFragment.SelectionListener {
    override fun onItemsSelected(localEntry: AssetEntry?, allAssetEntries: List<AssetEntry>) {
        val preview = PreviewFragment.FACTORY.create(
            PageType.DOWNLOAD,
            SpaceContext.mySpace
        )
        preview.setEntryId(localEntry?.id)
        preview.assetEntries = allAssetEntries
        preview.assetEntryProvider = fragment.listAdapter
        if (fragment.activity != null && !fragment.activity!!.isFinishing && !fragment.activity!!.isDestroyed) {
            preview.show(fragment.activity!!.supportFragmentManager, preview.tag)
        }
    }

}
