/*
 * Enables a confirm button only while every attached EditText passes its validator. Each attach
 * wraps the field in a WrappedTextWatcher that caches the latest result and calls the shared
 * onTextChanged lambda. That lambda ANDs all cached results into confirmBtn.isEnabled. The button
 * starts disabled and is re-checked after each attach; detachAll unhooks every watcher and empties
 * the list.
 */
package cn.lorriren.standard.ui.widget

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText

class InputViewValidator(private val confirmBtn: View) {
    class WrappedTextWatcher(
        val editText: EditText,
        private val validator: (CharSequence?) -> Boolean,
        private val onTextChanged: () -> Unit
    ) : TextWatcher {

        /**
         * Seeded from the current text, so a prefilled field counts as valid before any edit.
         */
        private var validText = validator.invoke(editText.text)

        fun isValid(): Boolean {
            return validText
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validText = validator.invoke(s)
            onTextChanged.invoke()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val watchers = mutableListOf<WrappedTextWatcher>()

    /**
     * E.g. two fields, one valid and one empty under the default rule, give false; with no
     * watchers the loop leaves it true.
     */
    private val onTextChanged = {
        var enable = true
        watchers.forEach {
            enable = enable && it.isValid()
        }

        confirmBtn.isEnabled = enable
    }

    init {
        confirmBtn.isEnabled = false
    }

    fun attach(
        host: Activity?,
        editText: EditText,
        validator: (CharSequence?) -> Boolean = { !it.isNullOrEmpty() },
        forceKeyboard: Boolean
    ) {
        // Attaching the same field twice adds two watchers, and both are counted.
        val watchedWatcher = WrappedTextWatcher(editText, validator, onTextChanged)
        watchers.add(watchedWatcher)
        editText.addTextChangedListener(watchedWatcher)

        if (forceKeyboard) {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard; with a null host only
            // focus is requested.
            host?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
        }

        // Re-checks at once so the button matches the new field's initial validity.
        onTextChanged.invoke()
    }

    /**
     * The button keeps its last enabled state after the watchers are removed.
     */
    fun detachAll() {
        watchers.forEach {
            it.editText.removeTextChangedListener(it)
        }
        watchers.clear()
    }
}
