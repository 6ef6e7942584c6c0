/*
 * Decrypts the chosen asset entries through the fragment's privacy manager, then ends the media
 * adapter's edit mode.
 */
package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry

class PrivacyConsentAction(val fragment: CommonPhotosLibFragment) : Function1<List<@JvmSuppressWildcards AssetEntry>, Unit> {

    override fun invoke(assetEntries: List<AssetEntry>) {
        fragment.privacyMgr.decryptAssets(fragment.context, assetEntries)
        fragment.mediaAdapter.stopEdit()
    }
}
