/*
 * Elastic ease-out: 2^(-10x)·sin((x − p/4)·2π/p) + 1. It starts at 0 for any nonzero p, overshoots
 * to 1.25 at x = 0.2 with p = 0.4, and settles near 1.
 */
package app.ui.anim.helpers;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator {
    public float period = 0.4f;

    @Override
    public float getInterpolation(float input) {
        return (float)(Math.pow(2.0, -10 * input) * Math.sin(((input - period / 4) * (2 * Math.PI)) / period)) + 1;
    }
}
