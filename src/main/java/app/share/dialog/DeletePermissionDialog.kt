/*
 * Tells the user that some assets could not be deleted for lack of permission. If allowed is above
 * zero, the message includes that count, confirm runs onPositive and cancel does nothing more.
 * Otherwise there is a single acknowledge button with no action. The dialog is shown through a
 * finishing-aware helper when the context is an Activity.
 */
package app.share.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util.CommonHelpers

fun showPermissionDeniedDialog(
    context: Context,
    assets: List<AssetEntry>,
    allowed: Int,
    deniedCount: Int,
    onPositive: (DialogInterface, Int) -> Unit
) {
    // Kotlin's assert is checked only when JVM assertions are enabled, so this is not a runtime
    // guard.
    assert(deniedCount > 0)
    val builder = StandardDialog.Builder(context)
    val message: String
    if (allowed > 0) {
        message = context.getString(
            R.string.share_delete_photo_permission_denied_continue_operation,
            allowed
        )
        builder.setMessage(message)
            .setPositiveButton(R.string.general_confirm, onPositive)
            .setNegativeButton(R.string.general_cancel) { dialogInterface, _ -> }
    } else {
        message = context.getString(R.string.share_delete_photo_permission_denied)
        builder.setMessage(message).setPositiveButton(R.string.general_I_see) { dialogInterface, _ -> }
    }
    val dialog = builder.create()
    // An Activity context goes through the helper that skips finishing activities; any other
    // context uses the plain show.
    if (context is Activity) {
        CommonHelpers.showDialogUnlessFinishing(context, dialog)
    } else {
        CommonHelpers.showDialog(dialog)
    }
}
