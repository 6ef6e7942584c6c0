/*
 * Animates a view open or closed over 250 ms, either through its layout-param height or by sliding
 * it with translationY; the width and X modes only log an error. fullHeight caches the first
 * nonzero size seen and is the far end of the animation in both directions. The expanding and
 * collapsing flags block a repeat call while an animation runs. A call in the opposite direction
 * waits and then retries.
 */
package app.ui.anim.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.util.Logger2;

public final class ExpandCollapseHelper {

    public enum ToggleMode {
        LayoutParamHeight,
        LayoutParamWidth,
        TranslationY,
        TranslationX
    }

    public View target;
    public ValueAnimator.AnimatorUpdateListener updateListener;

    /**
     * True from start() until the expand animation ends; only its end listener clears it.
     */
    public boolean expanding;
    public boolean collapsing;
    /**
     * Open size in pixels. measureFullHeight fills it once and reuses it afterwards, so later
     * changes in content size are not picked up.
     */
    public int fullHeight;
    public ToggleMode mode = ToggleMode.LayoutParamHeight;

    public ExpandCollapseHelper(View target) {
        this.target = target;
    }

    public ExpandCollapseHelper(View target, ValueAnimator.AnimatorUpdateListener listener, ToggleMode mode) {
        this.target = target;
        this.updateListener = listener;
        this.mode = mode;
    }

    public final void applyHeight(int value) {
        switch (mode) {
            case TranslationY: {
                // Offsets the view by its height minus value: with height 300, value 100 gives
                // translationY 200, and value 300 gives 0, fully shown.
                target.setTranslationY(target.getHeight() - value);
                break;
            }
            case LayoutParamHeight: {
                ViewGroup.LayoutParams params = target.getLayoutParams();
                // After an expand this leaves a fixed pixel height rather than a wrap or match
                // value.
                params.height = value;
                target.setLayoutParams(params);
                break;
            }
            default: {
                Logger2.error("ToggleAnimationHelper", "please implement");
                break;
            }
        }
    }

    public void expand() {
        if (expanding) return;

        // Retry once the running collapse has had time to finish
        if (collapsing) {
            // The retried call runs every check again, so it posts itself again if the collapse is
            // still running.
            target.postDelayed(this::expand, 250);
            return;
        }

        boolean skipExpand;
        switch (mode) {
            case TranslationY: {
                // True when the view is not visible or is offset, which is the case where the
                // expand animation below runs.
                skipExpand = target.getVisibility() != View.VISIBLE || target.getTranslationY() != 0;
                break;
            }
            case LayoutParamHeight: {
                // True when the view has no height yet, which is the case where the expand
                // animation runs.
                skipExpand = target.getLayoutParams().height == 0 || target.getHeight() == 0;
                break;
            }
            default: {
                Logger2.error("ToggleAnimationHelper", "please implement");
                // Unimplemented modes never animate.
                skipExpand = false;
                break;
            }
        }

        if (skipExpand) {
            // Made visible first so the growing view is drawn during the animation.
            target.setVisibility(View.VISIBLE);

            measureFullHeight();
            ValueAnimator animator = ValueAnimator.ofInt(0, fullHeight);
            animator.setDuration(250);
            // Each animated value from 0 up to fullHeight goes through applyHeight, which turns it
            // into a height or an offset.
            animator.addUpdateListener(animation -> applyHeight((int) animation.getAnimatedValue()));
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expanding = false;
                }
            });
            animator.start();
            // Set after start. It blocks further expand calls and makes collapse calls wait until
            // the end listener clears it.
            expanding = true;
        }
    }

    public final void measureFullHeight() {
        // A cached nonzero value is kept; only a zero cache is filled again.
        if (fullHeight == 0) {
            fullHeight = target.getHeight();
        }
        if (fullHeight == 0) {
            // measure(0, 0) passes an unspecified size spec on both axes, so the view reports its
            // natural height without parent limits.
            target.measure(0, 0);
            fullHeight = target.getMeasuredHeight();
        }
    }

    public void collapse() {
        if (collapsing) return;

        // Retry once the running expand has had time to finish
        if (expanding) {
            target.postDelayed(this::collapse, 250);
            return;
        }

        // Measured here too, so a collapse that comes before any expand still has a start value.
        measureFullHeight();

        boolean skipCollapse;
        switch (mode) {
            case TranslationY: {
                // True when the view sits at its shown position, which is the case where collapse
                // animates.
                skipCollapse = target.getTranslationY() == 0;
                break;
            }
            case LayoutParamHeight: {
                // True when the view still has some height, which is the case where collapse
                // animates.
                skipCollapse = target.getLayoutParams().height != 0 || target.getHeight() != 0;
                break;
            }
            default: {
                Logger2.error("ToggleAnimationHelper", "please implement");
                skipCollapse = false;
                break;
            }
        }

        if (skipCollapse) {
            ValueAnimator animator = ValueAnimator.ofInt(fullHeight, 0);
            animator.setDuration(250);
            animator.addUpdateListener(animation -> applyHeight((int) animation.getAnimatedValue()));
            if (updateListener != null) {
                animator.addUpdateListener(updateListener);
            }
            animator.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // GONE at the end removes the view from layout; a later expand makes it
                    // visible again.
                    target.setVisibility(View.GONE);
                    collapsing = false;
                }
            });
            animator.start();
            // Only the end listener above clears this, which is what lets a waiting expand retry
            // proceed.
            collapsing = true;
        }
    }
}
