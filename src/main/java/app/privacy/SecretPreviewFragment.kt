package app.privacy

import android.view.MenuItem
import app.analytics.Analytics
import app.space.SpaceContext
import app.ui.preview.PreviewFragment
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import app.util.CommonHelpers

class SecretPreviewFragment : PreviewFragment() {
    /**
     * Built once per fragment and bound to the space from SpaceContext.getMySpace().
     */
    private val secretManager = PrivacyManager(SpaceContext.mySpace)
    override fun getBottomMenuRes(): Int {
        return R.menu.menu_preview_secret
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The click is always consumed here. A present asset is decrypted as a single item, while
        // a null asset logs a warning and passes a failure message to CommonHelpers.showToast.
        return if (itemId == R.id.preview_decrypt) {
            Analytics.logEvent("secretDecrypt", "preview")
            val assetEntry = getCurrentAssetEntry()
            if (assetEntry != null) {
                secretManager.decryptAssets(context, CommonHelpers.listOfItems(assetEntry))
                return true
            } else {
                Analytics.warn("PrivacyPreviewFragment", "assetEntry is null")
            }
            CommonHelpers.showToast(context, "解密失败")
            true
        } else {
            super.onBottomMenuItemClick(item)
        }
    }

    override fun deleteEntry(assetEntry: AssetEntry): Boolean {
        Analytics.logEvent("secretDelete", "preview")
        return super.deleteEntry(assetEntry)
    }
}
