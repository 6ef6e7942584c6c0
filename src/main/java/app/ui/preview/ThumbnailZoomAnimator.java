/*
 * Drives an eased zoom animation between rectangles. animateTo needs sourceRect and targetRect set
 * first. On each frame it reports the fraction, updates the rectangles through interpolateRect and
 * fitInside, and invalidates targetView so its drawing picks them up. Both helpers are pure
 * geometry that write into a caller-supplied result Rect.
 */
package app.ui.preview;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.ui.anim.helpers.AnimationEndAdapter;

public class ThumbnailZoomAnimator {
    public View targetView;
    public final Rect startRect;
    public final Rect endRect;

    public Rect currentRect = new Rect();
    public Rect targetRect;
    public Rect sourceRect;

    public ValueAnimator animator;

    public ThumbnailZoomAnimator(View targetView, Rect startRect, Rect endRect) {
        this.targetView = targetView;
        this.startRect = startRect;
        this.endRect = endRect;
    }

    /**
     * Moves each edge linearly by fraction and rounds it. For example, left going from 0 to 100 at
     * 0.25 becomes 25.
     */
    public final void interpolateRect(float fraction, Rect end, Rect start, Rect result) {
        result.set(Math.round((end.left - start.left)*fraction) + start.left,
                Math.round((end.top - start.top)*fraction) + start.top,
                Math.round((end.right - start.right)*fraction) + start.right,
                Math.round((end.bottom - start.bottom)*fraction) + start.bottom);
    }

    public void animateTo(AnimationProgressCallback animationProgressCallback, AnimationEndAdapter animationEndAdapter) {
        // Without both rectangles the call does nothing, and the end listener is never attached.
        if (sourceRect == null || targetRect == null) {
            return;
        }

        int totalDuration = 300;
        // Cancelling the running animator first keeps two animators from updating the same
        // rectangles at once.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Integer values 0 to 300 are divided by 300 into a fraction. After the curve is applied,
        // a value of 150 gives 0.5.
        animator = ValueAnimator.ofInt(0, totalDuration);

        TimeInterpolator fastOutExtremeInterpolator;
        // PathInterpolator exists only from API 21; the compat call builds the same cubic curve on
        // older releases.
        if (Build.VERSION.SDK_INT >= 21) {
            fastOutExtremeInterpolator = new PathInterpolator(0.25f, 0.1f,
                    0.25f, 1f);
        } else {
            fastOutExtremeInterpolator = PathInterpolatorCompat.create(0.25f,
                    0.1f, 0.25f, 1f);
        }

        animator.setInterpolator(fastOutExtremeInterpolator);

        animator.start();
        animator.addUpdateListener(animation -> {
            int timeElapsed = (int) animation.getAnimatedValue();
            float fraction = timeElapsed * 1.f / totalDuration;
            if (animationProgressCallback != null) {
                animationProgressCallback.onProgress(fraction);
            }

            interpolateRect(fraction, targetRect, sourceRect, startRect);
            fitInside(currentRect, this.startRect, this.endRect);

            targetView.invalidate();
        });
        if (animationEndAdapter != null) {
            animator.addListener(animationEndAdapter);
        }
    }

    public static void fitInside(Rect target, Rect source, Rect result) {
        float sourceWidth = (float) source.width();
        float sourceHeight = (float) source.height();
        // Uses the side with the smaller ratio so the source fits inside the target. For example,
        // 100x50 into 200x200 gives ratios 2 and 4, so the width fits at scale 2 and the result is
        // 200x100.
        boolean fitWidth = target.width() / sourceWidth < target.height() / sourceHeight;
        float scale = fitWidth ? target.width() / sourceWidth : target.height() / sourceHeight;
        result.set(target.left, target.top, target.left + Math.round(source.width() * scale),
                target.top + Math.round(source.height() * scale));
        if (fitWidth) {
            // Centers along the free axis. For 200x100 in a 200x200 target at top 0, translateY is
            // 50, so the result spans 50 to 150.
            int translateY = target.centerY() - result.centerY();
            result.set(result.left, result.top + translateY, result.right, result.bottom + translateY);
        } else {
            int translateX = target.centerX() - result.centerX();
            result.set(result.left + translateX, result.top, result.right + translateX, result.bottom);
        }
    }
}
