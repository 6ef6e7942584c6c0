package cn.lorriren.presentation.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import app.space.router.SpaceSelectionListener
import java.lang.ref.WeakReference

/**
 * Dialog of an [app.space.router.AbsDialogFragment]. The fragment installs itself as the dialog's
 * cancel and dismiss listener; the dialog's pending messages would hold it strongly, so the
 * listeners reach the host fragment only through a weak reference.
 */
class NoLeakDialog(context: Context, theme: Int) : Dialog(context, theme), SpaceSelectionListener {
    private var hostRef: WeakReference<DialogFragment>? = null

    fun setHostFragment(fragment: DialogFragment) {
        hostRef = WeakReference(fragment)
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        super.setOnCancelListener(if (listener != null && listener === hostRef?.get()) {
            val ref = hostRef!!
            DialogInterface.OnCancelListener { ref.get()?.onCancel(it) }
        } else listener)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(if (listener != null && listener === hostRef?.get()) {
            val ref = hostRef!!
            DialogInterface.OnDismissListener { ref.get()?.onDismiss(it) }
        } else listener)
    }
}
