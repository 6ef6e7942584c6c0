/*
 * Shows a clear button only while one EditText has text, and empties that text when the button is
 * tapped. attach calls detach first, so the cleaner binds one field at a time. detach removes both
 * the watcher and the click listener.
 */
package cn.lorriren.standard.ui.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

class InputViewCleaner(private val cleanBtn: View) {
    private var editText: EditText? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on each edit, so the button hides as soon as the field becomes empty, including
            // right after a tap on it.
            cleanBtn.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    fun attach(editText: EditText) {
        detach()
        this.editText = editText
        cleanBtn.setOnClickListener {
            editText.text = null
        }
        editText.addTextChangedListener(textWatcher)
    }

    fun detach() {
        val et = this.editText ?: return
        et.removeTextChangedListener(textWatcher)
        cleanBtn.setOnClickListener(null)
        this.editText = null
    }
}
