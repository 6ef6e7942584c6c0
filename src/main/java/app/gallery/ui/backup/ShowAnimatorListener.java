/*
 * Animator listener that, when the preceding animation ends, reveals the holder's checkbox and
 * plays an elastic scale-up on it.
 */
package app.gallery.ui.backup;

import android.animation.Animator;

import app.ui.anim.helpers.AnimationEndAdapter;
import app.ui.anim.helpers.AnimatorBuilder;
import app.ui.anim.helpers.ElasticOutInterpolator;

public class ShowAnimatorListener extends AnimationEndAdapter {
    public final SectionViewHolder holder;

    public ShowAnimatorListener(SectionViewHolder sectionViewHolder) {
        this.holder = sectionViewHolder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.holder.checkbox.setVisibility(0);
        // The checkbox becomes visible at scale 0, so it doesn't flash at full size before the
        // scale animation runs.
        this.holder.checkbox.setScaleX(0.0f);
        this.holder.checkbox.setScaleY(0.0f);
        // Scales from 0.3 to full size with elastic overshoot, duration 700.
        AnimatorBuilder scale = AnimatorBuilder.scale(this.holder.checkbox, 0.3f, 1.0f);
        scale.interpolator = new ElasticOutInterpolator();
        scale.duration = 700;
        scale.startAnimations();
    }
}
