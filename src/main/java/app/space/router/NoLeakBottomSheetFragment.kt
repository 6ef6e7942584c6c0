/*
 * Bottom sheet fragment that builds its dialog as a NoLeakBottomSheetDialog, which holds the
 * fragment only through a weak reference. Once the view exists, it adds a global layout listener
 * that removes itself on the first layout pass.
 */
package app.space.router

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import cn.lorriren.presentation.base.NoLeakBottomSheetDialog
import java.lang.ref.WeakReference
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class NoLeakBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = NoLeakBottomSheetDialog(context!!, theme)
        // A weak reference lets the fragment be collected even while the dialog object is still
        // alive.
        dialog.dialogFragmentRef = WeakReference(this)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is declared first as a nullable var so that its own body can refer to it.
        // The var is assigned before any layout pass can run it.
        var observer: ViewTreeObserver.OnGlobalLayoutListener? = null
        observer = ViewTreeObserver.OnGlobalLayoutListener {
            view.viewTreeObserver.removeOnGlobalLayoutListener(observer!!)
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(observer)
    }
}
