/*
 * Confirm listener that passes the activity, the fragment's launcher and the held entries to the
 * privacy manager's encryption with secret check, then ends edit mode.
 */
package album.dialog

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import cn.lorriren.domain.core.entity.AssetEntry

internal class PrivacyImportHandler(val fragment: CommonPhotosLibFragment,
                                    val activity: FragmentActivity, val assetEntries: List<@JvmSuppressWildcards AssetEntry>) : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.privacyMgr.encryptWithSecretCheck(activity, fragment.launcher, assetEntries)
        fragment.mediaAdapter.stopEdit()
    }
}
