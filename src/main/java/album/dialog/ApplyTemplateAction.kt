/*
 * Opens the movie template editor for the selected assets, then asks the view model to process
 * mosaic data. Selections with video or GIF are rejected with a toast; otherwise the template
 * whose photo_max is nearest the asset count is chosen.
 */
package album.dialog

import app.callback.SynoRioTemplate
import app.space.router.SpaceContextHolderImpl
import app.space.router.SpaceRouter
import app.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry

class ApplyTemplateAction(val fragment: CommonPhotosLibFragment) : (List<AssetEntry>) -> Unit {

    override fun invoke(list: List<AssetEntry>) {
        if (fragment.hasVideoOrGif(list)) {
            ToastUtils.show(fragment.context, "暂不支持视频或GIF")
            return
        }
        val mediaCount = list.size
        var matchedTemplate: SynoRioTemplate? = null
        val templates = fragment.templates
        if (!templates.isNullOrEmpty()) {
            // The strict < keeps the first template on a tie, and templates without photo_max are
            // skipped. With 5 assets and maxima 3, 6 and 9, the differences are 2, 1 and 4, so the
            // 6-photo template wins.
            var min = Integer.MAX_VALUE
            for (tmplt in fragment.templates!!) {
                val photoMax = tmplt.extraInfo?.photo_max ?: continue
                val tmpDiff = Math.abs(photoMax - mediaCount)
                if (tmpDiff < min) {
                    min = tmpDiff
                    matchedTemplate = tmplt
                }
            }
        }
        val context = fragment.requireContext()
        fragment.prepareSpaceContext()
        val spaceContextWrapper = SpaceContextHolderImpl(context, fragment.spaceContext)
        // If no template qualified, a fixed template id is passed. requireContext above throws
        // when the fragment is detached.
        SpaceRouter.delegate?.openMovieTemplate(spaceContextWrapper, list,
                matchedTemplate?.id ?: "a8ce7b48ec99f350501358183ac61ef3", fragment.mosaicCtx.name)
        fragment.photosVm.processMosaicData()
    }
}
