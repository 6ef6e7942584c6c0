/*
 * Builds and fills the content of a StandardDialog. Construction drops the window title, sets the
 * layout chosen by the style helper, binds the views and sizes the window. Callers then use the
 * setters to fill or hide the title, message, image, input, buttons and custom view. The button
 * click handlers read state stored by the other setters: selectWhich, and the input field and
 * callback set by setInput. A button's reorder flag is shared, so the first long label decides the
 * stacked layout.
 */
package cn.lorriren.standard.ui.widget.dialog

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

import app.asset.glide.ImageLoader
import app.util.ui.ScreenUtils

import cn.lorriren.standard.ui.R

import app.util.ToastUtils

import java.util.Stack

class StandardDialogController(val context: Context, val dialog: StandardDialog, style: DialogStyle, val window: Window) {

    lateinit var titleView: TextView
    lateinit var messageView: TextView
    private lateinit var imageView: ImageView
    lateinit var loadingView: View
    lateinit var buttonView: LinearLayout
    private lateinit var btnPositive: Button
    private lateinit var btnNegative: Button
    private lateinit var btnClose: View
    private lateinit var customPanel: ViewGroup
    private lateinit var spaceView: View
    private lateinit var inputStub: ViewStub
    private lateinit var styleHelper: DialogStyleHelper
    var customView: View? = null

    private var buttonViewOrientation = LinearLayout.HORIZONTAL
    private var buttonViewReversed = false
    private var inputText: EditText? = null
    private var inputCallback: ((dialog: DialogInterface, inputText: CharSequence) -> Unit)? = null
    private var supportInput = false

    /**
     * Passed as the `which` argument to every button listener in place of the button id. It stays
     * -1 unless a caller assigns it.
     */
    var selectWhich: Int = -1

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This must run before setupView, because the window's views exist only after
        // setContentView has set the layout.
        setStyle(style)
        setupView()

        window.let {
            // Copies the current attributes so that only the width and height change. The width is
            // fixed at 320dp and the height wraps its content.
            val params = WindowManager.LayoutParams()
            params.copyFrom(it.attributes)
            params.width = ScreenUtils.dpToPx(context, 320f)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    private fun hideSoftInputMethodIfNeed() {
        // This is true only after setInput, which is also what sets inputText.
        if (supportInput) {
            ScreenUtils.toggleKeyboard(context, inputText, false)
        }
    }

    private fun setStyle(style: DialogStyle) {
        styleHelper = style.let { DialogStyleHelper(style = it) }
        dialog.setContentView(styleHelper.getLayout())
    }

    private fun setupBtn(text: CharSequence?, listener: DialogInterface.OnClickListener?, button: Button) {
        // A null label hides the button and also the shared space view, whichever of the two
        // buttons is being set.
        if (text == null) {
            button.visibility = View.GONE
            spaceView.visibility = View.GONE
            return
        }

        // Long labels stack the buttons vertically; their order is reversed once.
        if (text.length > 8) {
            // A label longer than 8 characters, such as one with 9, triggers the switch. Pushing
            // the children in order and then popping them reverses them, so children A, B, C come
            // back as C, B, A.
            buttonViewOrientation = LinearLayout.VERTICAL
            if (!buttonViewReversed) {
                buttonView.orientation = LinearLayout.VERTICAL
                val stack = Stack<View>()
                val childCount = buttonView.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) stack.push(buttonView.getChildAt(i))
                }
                buttonView.removeAllViews()
                if (stack.size > 0) {
                    for (i in 0 until stack.size) buttonView.addView(stack.pop())
                }
                // The flag stops a second long label from reversing the order back.
                buttonViewReversed = true

                btnNegative.setBackgroundColor(context.resources.getColor(R.color.transparent))
            }
        }

        button.text = text
        // On click, the dialog is dismissed first, then the listener gets selectWhich. Only the
        // positive button then passes the current input, or an empty string when there is no input
        // field. The keyboard is hidden last.
        button.setOnClickListener { view ->
            ToastUtils.dismiss(dialog)
            listener?.onClick(dialog, selectWhich)
            if (view == btnPositive) inputCallback?.invoke(dialog, inputText?.text ?: "")
            hideSoftInputMethodIfNeed()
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
        buttonView.orientation = buttonViewOrientation
        // The close button only dismisses the dialog. No button listener or input callback runs.
        btnClose.setOnClickListener { ToastUtils.dismiss(dialog) }
    }

    /**
     * Any value other than the positive or negative constant returns null.
     */
    fun getButton(which: Int): Button? {
        return when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                btnPositive
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                btnNegative
            }
            else -> {
                null
            }
        }
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setImage(target: ImageTarget<Any>?) {
        // A null target hides the image. A context whose activity is no longer alive leaves the
        // image view unchanged and loads nothing.
        if (target == null) {
            imageView.visibility = View.GONE
            return
        }
        if (!ImageLoader.isActivityAlive(context)) {
            return
        }
        styleHelper.loadImage(context, target, imageView)
    }

    fun setInput(
        defaultText: CharSequence?,
        hint: CharSequence?,
        minLength: Int,
        maxLength: Int,
        inputCallback: ((dialog: DialogInterface, inputText: CharSequence) -> Unit)?
    ) {
        // A ViewStub can be inflated only once, so a second call to setInput throws
        // IllegalStateException.
        val editText = inputStub.inflate() as EditText
        this.inputText = editText
        this.inputCallback = inputCallback
        this.supportInput = true
        // Posting delays the keyboard request until the field has been attached and laid out.
        editText.post { ScreenUtils.toggleKeyboard(editText.context, editText, true) }

        editText.hint = hint
        if (defaultText != null) {
            editText.setText(defaultText)
            editText.setSelection(defaultText.length)
        }
        // The filter is added after setText, so it limits later edits but does not cut a default
        // text longer than maxLength. The check below disables the button in that case.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        // Whitespace is trimmed before counting. For example, with minLength 2, the default text "
        // a " counts as 1 and disables the positive button.
        val length = editText.text.trim().length
        btnPositive.isEnabled = !(minLength > length || length > maxLength)

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val inputLength = s?.trim()?.length ?: 0
                // The same range check runs again after every edit, so the positive button is
                // enabled only while the trimmed length lies within minLength to maxLength.
                btnPositive.isEnabled = !(minLength > inputLength || inputLength > maxLength)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun setLoading(loading: Boolean) {
        // Passing false does nothing, so this call never hides a loading view that is already
        // shown.
        if (loading) {
            loadingView.visibility = View.VISIBLE
        }
    }

    fun setMessage(message: CharSequence?) {
        message ?: run {
            messageView.visibility = View.GONE
            return
        }
        messageView.visibility = View.VISIBLE
        messageView.text = message

        // Spannable text gets LinkMovementMethod so that any clickable spans respond to taps.
        if (message is Spannable) {
            messageView.isClickable = true
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        setupBtn(text, listener, btnNegative)
    }

    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        setupBtn(text, listener, btnPositive)
    }

    fun setTitle(title: CharSequence?) {
        title ?: run {
            titleView.visibility = View.GONE
            return
        }
        titleView.visibility = View.VISIBLE
        titleView.text = title
    }

    fun setView(view: View) {
        customView = view
        // A view with no layout params fills the panel. A view that already has a parent makes
        // addView throw.
        val params = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        customPanel.addView(view, params)
        customPanel.visibility = View.VISIBLE
    }

}
