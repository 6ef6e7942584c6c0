package app.backup

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import app.ui.anim.helpers.AnimationEndAdapter
import cn.lorriren.lite.R

/**
 * When the hide animation ends, the row's selection mark becomes INVISIBLE, so it keeps its space
 * in the layout.
 */
class HideSelectStatusListener(val itemHolder: FunctionListFragment.ItemAdapter.ItemViewHolder) : AnimationEndAdapter() {

    override fun onAnimationEnd(animator: Animator?) {
        val img_select_status = itemHolder.itemView.findViewById<ImageView>(R.id.select_status)
        img_select_status.visibility = View.INVISIBLE

    }

}
