/*
 * Collects ObjectAnimators for one target and starts them together with a shared duration, an
 * optional interpolator and an optional listener. The static constructors set the target and a 150
 * ms duration. scale and alpha add their animators at once, while translationX and translationY
 * only choose a property for a later animateFloat call. For a View target, startAnimations
 * switches to a software or hardware layer while the animation runs and restores the earlier layer
 * type at the end.
 */
package app.ui.anim.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger2;

public class AnimatorBuilder {
    public Object target;
    /**
     * Every animator added so far; startAnimations plays all of them together.
     */
    public final List<Animator> animators = new ArrayList<>();
    /**
     * The most recently created animator, overwritten by each animateProperty or animateFloat
     * call.
     */
    public ObjectAnimator animator;
    public Animator.AnimatorListener listener;
    /**
     * Property used by animateFloat; animateProperty ignores it and takes its own.
     */
    public AnimatedProperty property;
    /**
     * Applied to the whole set. It stays 0 on a builder made with new unless it is set, and is 150
     * from every static constructor.
     */
    public int duration;
    public Interpolator interpolator;

    public static AnimatorBuilder translationX(Object object) {
        AnimatorBuilder a = new AnimatorBuilder();
        a.target = object;
        a.property = AnimatedProperty.TRANSLATION_X;
        a.duration = 150;
        return a;
    }

    public static AnimatorBuilder translationY(Object object) {
        AnimatorBuilder a = new AnimatorBuilder();
        a.target = object;
        a.property = AnimatedProperty.TRANSLATION_Y;
        a.duration = 150;
        return a;
    }

    public static AnimatorBuilder scale(Object object, float from, float to) {
        AnimatorBuilder a = new AnimatorBuilder();
        a.target = object;
        // target is assigned first because ObjectAnimator binds it when created. scale adds two
        // animators, X and Y, over the same range.
        a.animateProperty(AnimatedProperty.SCALE_X, from, to);
        a.animateProperty(AnimatedProperty.SCALE_Y, from, to);
        a.duration = 150;
        return a;
    }

    public static AnimatorBuilder alpha(Object object, float from, float to) {
        AnimatorBuilder a = new AnimatorBuilder();
        a.target = object;
        a.animateProperty(AnimatedProperty.ALPHA, from, to);
        a.duration = 150;
        return a;
    }

    public AnimatorBuilder animateProperty(AnimatedProperty property, float from, float to) {
        animator = ObjectAnimator.ofFloat(target, property.propertyName, from, to);
        animators.add(animator);
        return this;
    }

    public AnimatorBuilder animateFloat(float from, float to) {
        // Requires property to be set, which here only translationX and translationY do.
        animator = ObjectAnimator.ofFloat(target, property.propertyName, from, to);
        animators.add(animator);
        return this;
    }

    public AnimatorSet startAnimations() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Setting the duration on the set overrides each child's own duration, so all animators
        // finish together.
        animatorSet.setDuration(duration);

        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        // Layer type to restore once the animation has ended
        final int layerType = target instanceof View ? ((View) target).getLayerType() : 0;

        // The caller's listener was added before this one, so it is notified first.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                logLayerType(AnimatorBuilder.this, "onAnimationStart");
                if (target instanceof View) {
                    View v = (View) target;
                    int sdk = Build.VERSION.SDK_INT;
                    // SDK_INT 23 or lower gets a software layer while the animation runs; newer
                    // versions get a hardware layer.
                    if (sdk <= 23) {
                        // Use software instead.
                        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } else {
                        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
                logLayerType(AnimatorBuilder.this, "onAnimationStart.enableHardwareLayer");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logLayerType(AnimatorBuilder.this, "onAnimationEnd");
                // Animator.cancel also ends with onAnimationEnd, so the layer type captured before
                // start is restored whether the set finishes or is cancelled.
                if (target instanceof View) {
                    ((View) target).setLayerType(layerType, null);
                }
                logLayerType(AnimatorBuilder.this, "onAnimationEnd.resetLayerType");
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    public static void logLayerType(AnimatorBuilder builder, String debugTag) {
        // Logs only on API 23, reporting the current layer type, or 0 for a target that is not a
        // View.
        if (Build.VERSION.SDK_INT == 23) {
            StringBuilder sb = new StringBuilder().append(debugTag).append(" ---> layerType: ");
            sb.append(builder.target instanceof View ? ((View) builder.target).getLayerType() : 0);
            Logger2.warn("Animator", sb.toString());
        }
    }
}
