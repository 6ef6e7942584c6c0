/*
 * Collects every setting for a StandardDialog in mutable fields and pushes them onto a
 * StandardDialogController in one apply() call. Builder writes the fields, then create() calls
 * apply() once.
 */
package cn.lorriren.standard.ui.widget.dialog

import android.content.DialogInterface
import android.view.View

class DialogParam {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var image: ImageTarget<Any>? = null
    var positiveButtonText: CharSequence? = null
    var positiveButtonCallback: ((DialogInterface, Int) -> Unit)? = null
    var negativeButtonText: CharSequence? = null
    var negativeButtonCallback: ((DialogInterface, Int) -> Unit)? = null

    var defaultText: CharSequence? = null
    var hint: CharSequence? = null
    var supportInput: Boolean = false
    var minLength: Int = 0
    /**
     * minLength and maxLength keep the full 0..Int.MAX_VALUE range unless setInput supplies other
     * bounds.
     */
    var maxLength: Int = Int.MAX_VALUE
    var inputCallback: ((DialogInterface, CharSequence) -> Unit)? = null

    var view: View? = null
    var showLoading: Boolean = false
    var cancelable = true

    /**
     * Title, message, image, loading, both buttons and cancelable are always sent, even when null
     * or false. Each button lambda looks up its callback only on click, so a null callback does
     * nothing. Input and a custom view are applied only when enabled or set.
     */
    internal fun apply(controller: StandardDialogController) {
        controller.setTitle(title)
        controller.setMessage(message)
        controller.setImage(image)
        controller.setLoading(showLoading)
        controller.setPositiveButton(positiveButtonText) { dialog, which ->
            positiveButtonCallback?.invoke(dialog, which)
        }
        controller.setNegativeButton(negativeButtonText) { dialog, which ->
            negativeButtonCallback?.invoke(dialog, which)
        }
        controller.setCancelable(cancelable)
        if (this.supportInput) {
            controller.setInput(defaultText, hint, minLength, maxLength, inputCallback)
        }
        view?.let {
            controller.setView(it)
        }
    }
}
