/*
 * Pairs each animatable view property with the name ObjectAnimator resolves to a setter on the
 * target, such as "alpha" to setAlpha.
 */
package app.ui.anim.helpers;

public enum AnimatedProperty {
    TRANSLATION_X("translationX"),
    TRANSLATION_Y("translationY"),
    SCALE_X("scaleX"),
    SCALE_Y("scaleY"),
    ROTATION("rotation"),
    ALPHA("alpha");

    AnimatedProperty(String propertyName) {
        this.propertyName = propertyName;
    }

    public String propertyName;
}
