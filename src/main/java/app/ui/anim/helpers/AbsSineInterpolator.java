/*
 * Maps progress x to |sin(4πx)|, four bounces between 0 and 1: for example, 0.125 gives 1 and 0.25
 * gives about 0.
 */
package app.ui.anim.helpers;

import android.view.animation.Interpolator;

public class AbsSineInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float)Math.abs(Math.sin(4 * Math.PI * input));
    }
}
