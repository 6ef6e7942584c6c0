/*
 * Animation listener that dismisses the owning preview fragment when the animation ends.
 */
package app.ui.preview

import android.animation.Animator
import app.ui.anim.helpers.AnimationEndAdapter

class DismissOnAnimationEnd(
    private val owner: PreviewFragment
) : AnimationEndAdapter() {

    override fun onAnimationEnd(animator: Animator?) {
        owner.dismiss()
    }
}
