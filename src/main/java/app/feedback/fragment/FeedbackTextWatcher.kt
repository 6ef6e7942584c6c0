/*
 * Keeps the poster fragment's contact value in step with the text box. On each change it trims the
 * text and enables submit only when something remains.
 */
package app.feedback.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import cn.lorriren.lite.feedback.fragment.MessagePosterFragment

class FeedbackTextWatcher constructor(private val fragment: MessagePosterFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = s.toString()
        // Strip whitespace and control characters from both ends
        var l = 0
        var r = text.length - 1
        var isInWord = false
        while (l <= r) {
            // Scans from the left until the first non-blank character, then from the right.
            val c = if (!isInWord) text[l] else text[r]
            // Any character at or below the space character counts as blank, including tabs and
            // newlines.
            val isSpaceChar = c <= ' '
            if (!isInWord) {
                if (isSpaceChar) {
                    l++
                } else {
                    isInWord = true
                }
            } else {
                if (isSpaceChar) {
                    r--
                } else {
                    break
                }
            }
        }

        // For example, "  ab \n" ends with l=2 and r=3, giving "ab". All-blank text moves l past
        // r, giving an empty string, and that disables submit.
        fragment.contact = text.subSequence(l, r + 1).toString()

        fragment.setSubmitEnabled(!TextUtils.isEmpty(fragment.contact))
    }

    override fun afterTextChanged(s: Editable) {
    }

}
