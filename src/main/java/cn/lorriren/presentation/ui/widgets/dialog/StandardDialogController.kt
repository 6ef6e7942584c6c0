/*
 * Builds and drives a dialog's content from a style-chosen layout, with a title, message, image,
 * optional text input, custom view, loading indicator and up to two buttons. The constructor must
 * run first: it sets the content view, looks up every child view and sizes the window, and all
 * setters rely on those lateinit views. Button clicks feed the shared input state: `setInput`
 * stores the field and callback, and a positive click reads them back. Button setup can also
 * rearrange the button row, which is tracked in the orientation and reversal fields.
 */
package cn.lorriren.presentation.ui.widgets.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.lorriren.presentation.R
import j.a.b.e.k
import java.util.Stack
import k2.y.b0

/**
 * Each public setter only changes the views already bound by the constructor, so callers may apply
 * them in any order after construction.
 */
internal class StandardDialogController(private val context: Context, private val dialog: StandardDialog, style: DialogStyle, private val window: Window) {

    private lateinit var styleHelper: DialogStyleHelper

    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var imageView: ImageView
    private lateinit var customPanel: ViewGroup
    private lateinit var buttonView: LinearLayout
    private lateinit var btnClose: View
    private lateinit var btnNegative: Button
    private lateinit var btnPositive: Button
    private lateinit var spaceView: View
    private lateinit var loadingView: View
    private lateinit var inputStub: ViewStub

    /**
     * Nothing in this class assigns it, so every button listener receives -1 as its `which`
     * argument.
     */
    private var selectWhich: Int = -1

    private var customView: View? = null
    private var inputText: EditText? = null
    private var inputCallback: ((DialogInterface, charSequence: CharSequence) -> Unit)? = null
    private var buttonViewOrientation: Int = LinearLayout.HORIZONTAL
    /**
     * Guards the child reversal in `setupBtn` so that two long labels do not reverse the row twice
     * and restore the original order.
     */
    private var buttonViewReversed: Boolean = false
    /**
     * Set only by `setInput`, and it decides whether button clicks call the input-related helper.
     */
    private var supportInput: Boolean = false

    init {
        window.let {
            // Window features must be requested before `setStyle` calls `setContentView`, and
            // `setupView` must follow it because `findViewById` needs the inflated layout.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            setStyle(style)
            setupView()
            val lp = WindowManager.LayoutParams()
            // Copying the current attributes keeps every window setting except the width and
            // height overridden below.
            lp.copyFrom(window.attributes)
            lp.width = b0.a(context, 320F)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }

    private fun hideSoftInputMethodIfNeed() {
        if (supportInput) {
            b0.a(context, inputText, false)
        }
    }

    private fun setupView() {
        titleView = window.findViewById(R.id.tv_title)
        messageView = window.findViewById(R.id.tv_message)
        imageView = window.findViewById(R.id.iv_image)
        loadingView = window.findViewById(R.id.progress_bar)
        buttonView = window.findViewById(R.id.button_view)
        btnNegative = window.findViewById(R.id.btn_negative)
        btnPositive = window.findViewById(R.id.btn_positive)
        spaceView = window.findViewById(R.id.space)
        btnClose = window.findViewById(R.id.btn_close)
        customPanel = window.findViewById(R.id.custom_panel)
        inputStub = window.findViewById(R.id.stub_input)
        // At construction this is still HORIZONTAL, because `setupBtn` can only switch it later.
        buttonView.orientation = buttonViewOrientation
        btnClose.setOnClickListener { b0.a(dialog) }
    }

    private fun setStyle(dialogStyle: DialogStyle) {
        styleHelper = DialogStyleHelper(dialogStyle)
        dialog.setContentView(styleHelper.layout)
    }

    private fun setupBtn(text: CharSequence?, listener: DialogInterface.OnClickListener?, button: Button) {
        if (text == null) {
            button.visibility = View.GONE
            // The shared spacer is hidden whenever either button is missing, so a single button is
            // not padded by a gap.
            spaceView.visibility = View.GONE
        } else {
            // Long labels don't fit side by side: stack the buttons vertically, reversing their order once
            if (text.length > 8) {
                buttonViewOrientation = LinearLayout.VERTICAL
                if (!buttonViewReversed) {
                    buttonView.orientation = LinearLayout.VERTICAL
                    // Pushing every child and then popping them back reverses the row, so the
                    // first child ends up last.
                    val stack = Stack<View>()
                    for (i in 0 until buttonView.childCount) {
                        stack.push(buttonView.getChildAt(i))
                    }
                    buttonView.removeAllViews()

                    for (i in 0 until stack.size) {
                        buttonView.addView(stack.pop())
                    }
                    buttonViewReversed = true
                    btnNegative.setBackgroundColor(context.resources.getColor(R.color.transparent))
                }
            }
            button.text = text
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    b0.a(dialog)
                    // The stored listener runs before the input callback, so a positive-button
                    // listener sees the dialog before the typed text is delivered.
                    listener?.onClick(dialog, selectWhich)
                    if (v == btnPositive) {
                        // Only the positive button delivers text, and it sends an empty string
                        // when no input field was inflated.
                        inputCallback?.invoke(dialog, inputText?.text ?: "")
                    }
                    hideSoftInputMethodIfNeed()
                }
            })
        }
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setImage(imageTarget: ImageTarget<Any>?) {
        if (imageTarget == null) {
            imageView.visibility = View.GONE
        } else {
            // The image loads only when this check passes; otherwise the view keeps its layout
            // visibility.
            if (k.c(context)) {
                styleHelper.loadImage(context, imageTarget, imageView)
            }
        }
    }

    fun setInput(
        defaultText: CharSequence?,
        hint: CharSequence?,
        minLength: Int,
        maxLength: Int,
        inputCallback: ((dialog: DialogInterface, charSequence: CharSequence) -> Unit)?
    ) {
        // `ViewStub.inflate` works only once, so a second call to `setInput` throws because the
        // stub has already left its parent.
        val view = inputStub.inflate() as EditText
        inputText = view
        this.inputCallback = inputCallback
        supportInput = true
        // Posting delays this call until the view has been attached and laid out.
        view.post(Runnable {
            b0.a(view.context, view, true)
        })
        view.hint = hint
        if (defaultText != null) {
            view.setText(defaultText)
            // This places the cursor after the default text.
            view.setSelection(defaultText.length)
        }
        // The length filter applies only to edits made afterwards, so default text set above that
        // is longer than `maxLength` is kept and disables the button.
        view.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        // Trimmed length is used. For example, with min 2 and max 10, a default of " a " counts as
        // 1 character, so the positive button starts disabled.
        val textLength = view.text.trim().length
        // The `!!` cannot fail, because `getButton` always returns a button for BUTTON_POSITIVE.
        getButton(DialogInterface.BUTTON_POSITIVE)!!.isEnabled = !(minLength > textLength || maxLength < textLength)

        view.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val textLength = editable?.trim()?.length ?: 0
                // This re-checks the same trimmed bounds after every edit, so entering only spaces
                // never counts toward `minLength`.
                getButton(DialogInterface.BUTTON_POSITIVE)!!.isEnabled = minLength <= textLength && maxLength >= textLength
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setLoading(showLoading: Boolean) {
        // Passing false does not hide an indicator that is already visible.
        if (showLoading) {
            loadingView.visibility = View.VISIBLE
        }
    }

    fun setMessage(message: CharSequence?) {
        if (message == null) {
            messageView.visibility = View.GONE
        } else {
            messageView.visibility = View.VISIBLE
            messageView.text = message
            // Link spans respond to taps only when the view has a LinkMovementMethod.
            if (message is Spannable) {
                messageView.isClickable = true
                messageView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    fun setNegativeButton(text: CharSequence?, callback: DialogInterface.OnClickListener? = null) {
        setupBtn(text, callback, btnNegative)
    }

    fun setPositiveButton(text: CharSequence?, callback: DialogInterface.OnClickListener? = null) {
        setupBtn(text, callback, btnPositive)
    }

    fun setTitle(title: CharSequence?) {
        if (title == null) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = title
        }
    }

    fun setView(view: View) {
        customView = view
        // A view without its own params fills the panel in both directions.
        val lp = customView!!.layoutParams?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Each call adds another child without removing earlier ones, and a view that already has
        // a parent causes `addView` to throw.
        customPanel.addView(
            customView,
            lp
        )
        customPanel.visibility = View.VISIBLE
    }

    fun getButton(which: Int): Button? {
        // Only the two button constants map to views; any other value, including BUTTON_NEUTRAL,
        // gives null.
        return when(which) {
            DialogInterface.BUTTON_POSITIVE -> btnPositive
            DialogInterface.BUTTON_NEGATIVE -> btnNegative
            else -> null
        }
    }
}
