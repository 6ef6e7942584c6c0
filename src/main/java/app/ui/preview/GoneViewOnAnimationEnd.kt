/*
 * When an animation ends, sets the owner's content view, if present, to GONE so it takes no layout
 * space.
 */
package app.ui.preview

import android.animation.Animator
import android.view.View
import app.ui.anim.helpers.AnimationEndAdapter

class GoneViewOnAnimationEnd(
    private val owner: PreviewFragment
) : AnimationEndAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        owner.contentView?.visibility = View.GONE
    }
}
