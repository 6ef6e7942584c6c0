package app.preview.image

import android.view.View
import android.view.ViewGroup
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.presentation.ui.preview.EpSSIV
import com.github.piasy.biv.view.BigImageView

/**
 * Groups the parent, the big image view and the EpSSIV used for one preview.
 */
class BigImageViews(
    val parent: ViewGroup,
    val bigImageView: BigImageView,
    val ssiv: EpSSIV,
) {
    /**
     * Loads the asset's original into the big image view; callback gets true once it is shown,
     * false when the load fails.
     */
    fun loadImage(assetEntry: AssetEntry, callback: (Boolean) -> Unit) {
        bigImageView.visibility = View.VISIBLE
        bigImageView.setImageLoaderCallback(BigImageCallback(this, callback))
        bigImageView.showImage(AssetEntryPresenter.getAssetOriginalUri(assetEntry))
    }
}
