/*
 * Shows a confirmation dialog before encrypting the chosen assets, where confirming runs
 * PrivacyImportHandler and the negative button cancels.
 */
package album.dialog

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util.CommonHelpers

class ShowPrivacyDialogAction(val fragment: CommonPhotosLibFragment) : Function1<List<@JvmSuppressWildcards AssetEntry>, Unit> {

    override fun invoke(assetEntries: List<AssetEntry>) {
        val activity = fragment.activity
        // With no activity attached, the helper is called with a null dialog instead of one being
        // built.
        if (activity == null) {
            CommonHelpers.showDialogUnlessFinishing(fragment.activity, null)
        } else {
            // Because it is not cancelable, back presses and outside taps cannot close the dialog,
            // so the user must press a button.
            val disposable = StandardDialog.Builder(activity)
                .setMessage("为了确保数据安全，加密行为将删除本地照片，"
                        + "同时把文件上传到服务端加密保存")
                .setPositiveButton("", PrivacyImportHandler(fragment, activity, assetEntries))
                .setNegativeButton("", CancelDialogListener)
                .setCancelable(false)
                .create()
            CommonHelpers.showDialogUnlessFinishing(fragment.activity, disposable)
        }
    }
}
