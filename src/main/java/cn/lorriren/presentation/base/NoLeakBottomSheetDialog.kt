package cn.lorriren.presentation.base

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

/**
 * Bottom sheet dialog of a [app.space.router.NoLeakBottomSheetFragment]. The fragment installs
 * itself as the dialog's cancel and dismiss listener; the dialog's pending messages would hold it
 * strongly, so listeners reach the fragment only through [dialogFragmentRef].
 */
class NoLeakBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    var dialogFragmentRef: WeakReference<DialogFragment>? = null

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        super.setOnCancelListener(if (listener is DialogFragment) {
            val ref = WeakReference(listener)
            DialogInterface.OnCancelListener { ref.get()?.onCancel(it) }
        } else listener)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(if (listener is DialogFragment) {
            val ref = WeakReference(listener)
            DialogInterface.OnDismissListener { ref.get()?.onDismiss(it) }
        } else listener)
    }
}
