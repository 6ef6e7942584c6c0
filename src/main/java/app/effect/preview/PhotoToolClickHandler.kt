/*
 * Handles a template click by sending analytics, opening the photo picker with the package's
 * selection tips, and routing the picked photo's local id to the effect image preview. The picker
 * callback captures effectPackage, so the preview opens with that template's effect id and name.
 */
package app.effect.preview

import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable as PickModes
import app.callback.MVEffectPackage
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter
import app.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry

class PhotoToolClickHandler(
    val spaceContextWrapper: SpaceContextHolder
) : TemplateAdapter.OnTemplateClickListener {


    override fun onTemplateClick(effectPackage: MVEffectPackage) {
        val context = spaceContextWrapper.getContext()
        // Context and Fragment are unrelated types, so the check goes through Any
        val fragment = context as Any?
        var page = "home"
        // A Fragment context sets page to "iC", and a detached fragment ends handling before any
        // analytics.
        if (fragment is Fragment) {
            page = "iC"
            if (fragment.isDetached) {
                return
            }
        }

        // A null context stops here, after the fragment check.
        context ?: return

        if (fragment is Fragment) {
            Analytics.event("clickPhotoTool", effectPackage.effect.effect_id, page)
        } else {
            Analytics.event("clickPhotoTool", effectPackage.effect.effect_id, page)
        }
        Analytics.count("enter", 1)

        val spaceContext = spaceContextWrapper.getSpaceContext()

        val option = PickModes.DateSource()
        val callback = object : AssetListCallback() {
            override fun onAssetsChanged(holder: SpaceContextHolder, assetList: MutableList<AssetEntry>?) {

                // A null or empty selection shows a toast and opens nothing.
                if (assetList.isNullOrEmpty()) {
                    ToastUtils.show(holder.getContext(), "数据出错!")
                    return
                }

                Analytics.event("photoPreview")
                val effectId = effectPackage.effect.effect_id
                val effectName = effectPackage.effect.name
                // Only the first picked asset is used.
                val resourceId = assetList[0].asset.localId
                // When no router delegate is set, nothing opens.
                SpaceRouter.delegate?.openEffectImagePreview(holder, effectId, effectName, resourceId)
            }
        }

        val msg = effectPackage.parseExtraInfo().select_photo_tips
        SpaceRouter.delegate?.openPickerWithTips(spaceContext, context, option, 1, 1, callback, msg, true, true)
    }
}
