/*
 * Shows a message to the user as a toast or, when modalDlg is set, as a dialog with a single
 * confirm button that only closes it. notifyError turns a Throwable into that message text and
 * passes it to notify.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context

import cn.lorriren.standard.ui.R
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import app.util.ToastUtils

import app.util.monitor.ApiException

class HumanNotifyer {
    companion object {
        fun notify(context: Context?, text: CharSequence, modalDlg: Boolean = false) {
            if (modalDlg) {
                // Only the dialog path needs a context, so a null context shows nothing here,
                // while the toast path passes it on unchanged.
                context ?: return
                ToastUtils.showDialog(
                    StandardDialog.Builder(context)
                        .setMessage(text)
                        .setPositiveButton(R.string.general_confirm2) { dialogInterface, which -> }
                        .create()
                )
            } else {
                ToastUtils.showToast(context, text.toString())
            }
        }

        fun notifyError(context: Context?, throwable: Throwable, modalDlg: Boolean = false) {
            // An ApiException gives "code message", e.g. 404 and "Not found" become "404 Not
            // found"; any other throwable uses its message, or an empty string when that is null.
            notify(
                context,
                if (throwable is ApiException) "${throwable.errorCode} ${throwable.humanMsg}" else throwable.message ?: "",
                modalDlg
            )
        }
    }
}
