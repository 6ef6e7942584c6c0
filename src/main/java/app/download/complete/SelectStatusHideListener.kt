/*
 * Hides an item's selection indicator once an animation ends, setting it INVISIBLE so it keeps its
 * layout space instead of collapsing as GONE would.
 */
package app.download.complete

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.ui.anim.helpers.AnimationEndAdapter
import cn.lorriren.lite.R

class SelectStatusHideListener(private val holder: CompleteListAdapter.ViewHolder.ItemViewHolder) : AnimationEndAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        val selectStatus = holder.itemView.findViewById<ImageView>(R.id.select_status)
        selectStatus.visibility = View.INVISIBLE
    }
}
