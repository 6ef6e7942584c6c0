/*
 * Scrollable placeholder with two mutually exclusive states: a container holding the hint image,
 * message and button, or a frame holding a caller-supplied view. Every setter looks its children
 * up by id on each call and sets the visibility of both states, so whichever setter ran last
 * decides what is shown.
 */
package cn.lorriren.presentation.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import cn.lorriren.presentation.R

import app.asset.glide.ImageLoader

import com.bumptech.glide.Glide

class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Only drops the drawable; the visibility of either state is left as it was.
     */
    fun clearImage() {
        findViewById<ImageView>(R.id.iv_hint_image).setImageDrawable(null)
    }

    /**
     * Besides filling the button, this reveals the container and hides the custom frame; the new
     * click listener replaces any earlier one.
     */
    fun setButton(text: CharSequence, onClick: () -> Unit) {
        findViewById<Button>(R.id.btn).text = text
        findViewById<Button>(R.id.btn).setOnClickListener { onClick() }
        findViewById<Button>(R.id.btn).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_custom_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
    }

    /**
     * Clearing the frame first keeps at most one custom view in it; adding a view that already has
     * a parent throws.
     */
    fun setCustomView(view: View) {
        findViewById<FrameLayout>(R.id.fl_custom_view).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_custom_view).addView(view)
        findViewById<FrameLayout>(R.id.fl_custom_view).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.container).visibility = View.GONE
    }

    /**
     * When the image view's context fails the ImageLoader alive check, nothing happens, including
     * the state switch.
     */
    fun setImage(resId: Int) {
        if (ImageLoader.isActivityAlive(findViewById<ImageView>(R.id.iv_hint_image).context)) {
            Glide.with(findViewById<ImageView>(R.id.iv_hint_image)).load(resId)
                .into(findViewById<ImageView>(R.id.iv_hint_image))
            findViewById<FrameLayout>(R.id.fl_custom_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
        }
    }

    fun setMessage(message: CharSequence) {
        findViewById<TextView>(R.id.tv_hint).text = message
        findViewById<FrameLayout>(R.id.fl_custom_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
    }
}
