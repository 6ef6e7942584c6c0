/*
 * A ConstraintLayout for one filter option that implements Checkable. After inflation it finds its
 * icon and name children, adds a 14dp check-mark image, and makes clicks toggle the checked state.
 * setChecked is where state and visuals change together (icon state, background, check mark, text
 * color), and both toggle and the isChecked setter go through it. setIconRes and setNameRes
 * dereference the views with !!, so they must be called only after onFinishInflate.
 */
package cn.lorriren.presentation.ui.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ui.ScreenUtils
import cn.lorriren.presentation.R
import cn.lorriren.standard.ui.widget.CheckableImageView

class CheckableFilterGroupMemberView : ConstraintLayout, Checkable {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var iconView: CheckableImageView? = null
    var nameView: TextView? = null
    var checkMark: ImageView? = null

    var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        iconView = findViewById(R.id.img_icon)
        nameView = findViewById(R.id.tv_name)

        checkMark = ImageView(context)
        checkMark!!.setImageResource(R.drawable.ic_asset_filter_checked_icon)
        checkMark!!.visibility = View.INVISIBLE
        val checkMarkSize = ScreenUtils.dpToPx(context, 14f)
        addView(checkMark, LayoutParams(checkMarkSize, checkMarkSize).also {
            it.g = 0
            it.k = 0
        })

        // Applies the stored value again now that the child views exist. An earlier setChecked
        // could only set the flag, because the null views were skipped.
        isChecked = checked

        setOnClickListener {
            toggle()
        }
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked

        iconView?.isCheckable = true
        iconView?.isChecked = checked

        if (this.checked) {
            background = resources.getDrawable(R.drawable.bg_asset_filter_checked_item)
            checkMark?.visibility = View.VISIBLE
            nameView?.setTextColor(resources.getColor(R.color.colorPrimary))
        } else {
            background = resources.getDrawable(R.drawable.bg_asset_filter_unchecked_item)
            checkMark?.visibility = View.INVISIBLE
            nameView?.setTextColor(resources.getColor(R.color.textColorPrimary))
        }
    }

    override fun toggle() {
        // Goes through the isChecked property setter, so a click updates the visuals as well as
        // the flag.
        isChecked = !checked
    }

    fun setIconRes(iconRes: Int) {
        iconView!!.setImageResource(iconRes)
    }

    fun setNameRes(nameRes: Int) {
        nameView!!.setText(nameRes)
    }
}
