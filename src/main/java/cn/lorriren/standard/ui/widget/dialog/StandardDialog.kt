/*
 * Builds and shows a standard dialog. Builder writes each setting into a DialogParam, turning
 * string-resource IDs into text at once with the builder's context. create() makes a new
 * StandardDialog, whose constructor sets up a StandardDialogController for the chosen style and
 * the dialog's window, and then copies the params onto that controller. The style is fixed when
 * the dialog is built because the controller receives it there.
 */
package cn.lorriren.standard.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes

class StandardDialog(context: Context, style: DialogStyle) : Dialog(context), DialogInterface {

    /**
     * Made while the dialog is being constructed, so the window must already exist; the !! throws
     * if it is null.
     */
    internal val controller = StandardDialogController(context, this, style, window!!)

    class Builder(private val context: Context) {
        private val param = DialogParam()

        // Normal unless style() is called before create().
        private var style = DialogStyle.Normal

        fun style(style: DialogStyle): Builder {
            this.style = style
            return this
        }

        fun image(imageTarget: ImageTarget<Any>): Builder {
            param.image = imageTarget
            return this
        }

        fun setTitle(title: CharSequence): Builder {
            param.title = title
            return this
        }

        // The resource is resolved right away, so later changes to the configuration do not change
        // the stored title.
        fun setTitle(@StringRes resTitle: Int): Builder {
            param.title = context.getString(resTitle)
            return this
        }

        fun setMessage(message: CharSequence): Builder {
            param.message = message
            return this
        }

        fun setMessage(@StringRes resMessage: Int): Builder {
            param.message = context.getString(resMessage)
            return this
        }

        fun setPositiveButton(
            text: CharSequence,
            listener: (DialogInterface, Int) -> Unit
        )
                : Builder {
            param.positiveButtonText = text
            param.positiveButtonCallback = listener
            return this
        }

        fun setPositiveButton(
            @StringRes text: Int,
            listener: (DialogInterface, Int) -> Unit
        )
            : Builder {
            param.positiveButtonText = context.getString(text)
            param.positiveButtonCallback = listener
            return this
        }

        fun setNegativeButton(
            text: CharSequence,
            listener: (DialogInterface, Int) -> Unit
        ): Builder {
            param.negativeButtonText = text
            param.negativeButtonCallback = listener
            return this
        }

        fun setNegativeButton(
            @StringRes text: Int,
            listener: (DialogInterface, Int) -> Unit
        ): Builder {
            param.negativeButtonText = context.getString(text)
            param.negativeButtonCallback = listener
            return this
        }

        // Calling this turns on input. An empty or null defaultText leaves the field null, and
        // null bounds keep 0 and Int.MAX_VALUE. For example, setInput(hint = "Name", maxLength =
        // 20, callback = cb) stores a null default text, minLength 0 and maxLength 20.
        fun setInput(
            defaultText: CharSequence? = "",
            hint: CharSequence?,
            minLength: Int? = null,
            maxLength: Int? = null,
            callback: (DialogInterface, CharSequence) -> Unit
        ): Builder {
            param.hint = hint
            if (!defaultText.isNullOrEmpty()) {
                param.defaultText = defaultText
            }
            param.inputCallback = callback
            minLength?.let {
                param.minLength = it
            }
            maxLength?.let {
                param.maxLength = it
            }
            param.supportInput = true
            return this
        }

        fun setView(view: View): Builder {
            param.view = view
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            param.cancelable = cancelable
            return this
        }

        // Loading can only be turned on here; nothing in Builder turns it off again.
        fun setLoading(): Builder {
            param.showLoading = true
            return this
        }

        // Each call makes a new dialog from the same params, so the builder can be reused and
        // later setter calls affect only later dialogs.
        fun create(): StandardDialog {
            val d = StandardDialog(context, style)
            param.apply(d.controller)
            return d
        }

    }

    /**
     * The !! throws if the controller has no button for whichButton.
     */
    fun getButton(whichButton: Int): Button {
        return controller.getButton(whichButton)!!
    }
}
