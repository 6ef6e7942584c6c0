package app.ui.anim.helpers;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose users act only when the animation ends (they override onAnimationEnd).
 */
public class AnimationEndAdapter extends AnimatorListenerAdapter {
}
