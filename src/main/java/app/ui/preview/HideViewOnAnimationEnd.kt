/*
 * Makes the given container INVISIBLE when an animation ends; unlike GONE, this keeps its layout
 * space.
 */
package app.ui.preview

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import app.ui.anim.helpers.AnimationEndAdapter

class HideViewOnAnimationEnd(
    private val container: ViewGroup
) : AnimationEndAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        container.visibility = View.INVISIBLE
    }
}
