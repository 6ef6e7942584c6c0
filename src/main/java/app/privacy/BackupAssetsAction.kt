/*
 * Callback that takes an upgrade flag and a list of backed-up assets. When the flag is set it
 * shows a string-resource toast, then it always passes the assets to encryptCloudAssets with an
 * empty completion block.
 */
package app.privacy

import android.content.Context
import cn.lorriren.domain.core.entity.AssetEntry
import i.a.e.c
import i.a.e.g_2
import app.util.CommonHelpers

class BackupAssetsAction(
    private val ctx: Context,
    private val backupManager: PrivacyManager,
    private val resultEmitter: c<g_2>
) : (Boolean, List<AssetEntry>) -> Unit {
    override fun invoke(needUpgrade: Boolean, backupedAssets: List<AssetEntry>) {
        if (needUpgrade) {
            CommonHelpers.showToast(ctx, ctx.getString(2131820632))
        }
        backupManager.encryptCloudAssets(ctx, resultEmitter, backupedAssets) { }
    }
}
