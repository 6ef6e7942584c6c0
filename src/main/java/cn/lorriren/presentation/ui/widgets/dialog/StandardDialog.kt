/*
 * A Dialog built through a fluent Builder. The Builder records the title, message, buttons, text
 * input, image, custom view, loading flag and cancelability in one DialogParam. create() then
 * builds the dialog with the chosen style and has the param apply everything to the dialog's
 * controller, and getButton delegates to that same controller.
 */
package cn.lorriren.presentation.ui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button

class StandardDialog(context: Context, style: DialogStyle) : Dialog(context), DialogInterface {

    /**
     * window!! throws if the Dialog has no window. The controller is created during construction,
     * so it already exists when Builder.create passes it to DialogParam.apply.
     */
    internal val controller = StandardDialogController(context, this, style, window!!)

    fun getButton(which: Int): Button? {
        return controller.getButton(which)
    }

    class Builder constructor(private val context: Context) {

        /**
         * Stays Normal unless style() is called.
         */
        private var style = DialogStyle.Normal
        /**
         * Each builder has a single param, so calling create() twice applies the same values to
         * two dialogs.
         */
        private val param: DialogParam = DialogParam()

        fun image(imageTarget: ImageTarget<Any>): Builder {
            param.image = imageTarget
            return this
        }

        fun style(style: DialogStyle): Builder {
            this.style = style
            return this
        }

        fun setMessage(message: Int): Builder {
            return setMessage(context.getString(message))
        }

        fun setMessage(message: CharSequence): Builder {
            param.message = message
            return this
        }

        /**
         * Marks the dialog as taking input. An empty defaultText or a null length leaves whatever
         * param already holds, so setInput(hint = "Name", callback = cb) keeps any earlier default
         * text and limits.
         */
        fun setInput(
            defaultText: CharSequence = "",
            hint: CharSequence?,
            minLength: Int? = null,
            maxLength: Int? = null,
            callback: (dialog: DialogInterface, text: CharSequence) -> Unit
        ): Builder {
            param.hint = hint
            if (defaultText.isNotEmpty()) {
                param.defaultText = defaultText
            }
            param.inputCallback = callback
            if (minLength != null) {
                param.minLength = minLength
            }
            if (maxLength != null) {
                param.maxLength = maxLength
            }
            param.supportInput = true
            return this
        }

        fun setView(view: View): Builder {
            param.view = view
            return this
        }

        fun setTitle(title: Int): Builder {
            return setTitle(context.getString(title))
        }

        fun setTitle(title: CharSequence): Builder {
            param.title = title
            return this
        }

        /**
         * Resource ids are turned into text right away with the builder's context.
         */
        fun setNegativeButton(text: Int, callback: (DialogInterface, Int) -> Unit): Builder {
            param.negativeButtonText = context.getString(text)
            param.negativeButtonCallback = callback
            return this
        }

        fun setNegativeButton(text: CharSequence, callback: (DialogInterface, Int) -> Unit): Builder {
            param.negativeButtonText = text
            param.negativeButtonCallback = callback
            return this
        }

        fun setPositiveButton(text: Int, callback: (DialogInterface, Int) -> Unit): Builder {
            param.positiveButtonText = context.getString(text)
            param.positiveButtonCallback = callback
            return this
        }

        fun setPositiveButton(text: CharSequence, callback: (DialogInterface, Int) -> Unit): Builder {
            param.positiveButtonText = text
            param.positiveButtonCallback = callback
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            param.cancelable = cancelable
            return this
        }

        /**
         * Style is read only here, so style() may be called before or after the other setters.
         */
        fun create(): StandardDialog {
            val dialog = StandardDialog(context, style)
            param.apply(dialog.controller)
            return dialog
        }

        /**
         * This only sets the flag, and the builder has no way to clear it again.
         */
        fun setLoading(): Builder {
            param.showLoading = true
            return this
        }
    }
}
