/*
 * A full-width comment dialog anchored to the bottom of the screen, which passes the typed text to
 * a callback when the commit button is pressed. onCreate sizes the window, opens the keyboard and
 * keeps the commit button dimmed and disabled while the field is empty. If replyTo is non-empty, a
 * prefix label built from the post_feed_reply_prefix string is shown. setResultCallback must be
 * called before the button is tapped, because result is lateinit and reading it unset throws
 * UninitializedPropertyAccessException.
 */
package cn.lorriren.lite.ui.space.preview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.util.ui.ScreenUtils
import cn.lorriren.lite.R

class CommentDialog(context: Context, private val replyTo: String?) : Dialog(context) {
    private lateinit var editComment: EditText
    private lateinit var btnCommit: View
    private lateinit var replyToPrefix: TextView
    private lateinit var result: (CharSequence) -> Unit

    fun setResultCallback(result: (CharSequence) -> Unit) {
        this.result = result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_comment)
        window?.apply {
            val lp = WindowManager.LayoutParams()
            // Copying the current attributes first keeps every other window setting and changes
            // only the gravity.
            lp.copyFrom(attributes)
            lp.gravity = Gravity.BOTTOM
            attributes = lp
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        editComment = findViewById(R.id.edit_comment)
        btnCommit = findViewById(R.id.btn_commit)
        replyToPrefix = findViewById(R.id.tv_prefix_reply_to)
        // Show the keyboard shortly after the dialog is laid out
        editComment.postDelayed({
            ScreenUtils.toggleKeyboard(context, editComment, true)
        }, 50)
        // The watcher fires only on edits, so the button's look before the first keystroke comes
        // from the layout.
        editComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btnCommit.let {
                    // Any non-empty text counts as valid, including text that is only spaces.
                    val isValid = !s.isNullOrEmpty()
                    if (isValid) {
                        it.alpha = 1f
                    } else {
                        it.alpha = 0.5f
                    }
                    it.isEnabled = isValid
                    it.isClickable = isValid
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        btnCommit.setOnClickListener {
            // The callback receives the field's Editable itself, and the dialog does not dismiss
            // itself here.
            result.invoke(editComment.text)
        }
        if (replyTo.isNullOrEmpty()) {
            replyToPrefix.visibility = View.GONE
        } else {
            replyToPrefix.visibility = View.VISIBLE
            replyToPrefix.text = context.getString(R.string.post_feed_reply_prefix, replyTo)
        }
    }
}
