/*
 * Fragment that shows an asset's details through a PreviewAssetDetailView. It keeps the last entry
 * and space context, so either one may arrive before or after the view exists. setData and
 * setSpaceContext store their input and forward it only once detailView is set.
 * onContentViewCreated then brings the new view up to date with the stored context and entry.
 */
package app.ui.preview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.preview.PreviewAssetDetailView
import app.space.SpaceContext
import app.space.router.AbsFragment
import androidx.lifecycle.ViewModelProvider
import cn.lorriren.presentation.ui.preview.vm.PreviewAssetDetailViewModel

internal class AssetDetailFragment : AbsFragment(), AssetEntryView {

    private var detailView: PreviewAssetDetailView? = null
    private var entry: AssetEntry? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_preview_asset_detail
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val detailViewModel = ViewModelProvider(this, spaceDelegate)
                .get(PreviewAssetDetailViewModel::class.java)
    }

    override fun onContentViewCreated(container: ViewGroup?, contentView: View?, savedInstanceState: Bundle?) {
        (contentView as? PreviewAssetDetailView)?.apply {
            detailView = this
            prepareSpaceContext()
            setSpaceContext(this@AssetDetailFragment.spaceContext)
            entry?.let { setData(it) }
        }
    }

    override fun setSpaceContext(spaceContext: SpaceContext) {
        super.setSpaceContext(spaceContext)
        // Before the view exists, only the base class keeps the context, and onContentViewCreated
        // applies it later.
        detailView?.also {
            prepareSpaceContext()
            it.setSpaceContext(this.spaceContext)
        }
    }


    override fun setData(assetEntry: AssetEntry) {
        entry = assetEntry
        detailView?.setData(assetEntry)
    }


}
