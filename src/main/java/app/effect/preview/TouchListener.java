/*
 * Hands every touch on its view to the preview fragment's static contrast-touch handler and
 * returns true, so the event is consumed and the rest of the gesture keeps arriving here.
 */
package app.effect.preview;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    private final EffectImagePreviewFragment router;

    public TouchListener(EffectImagePreviewFragment effectImagePreviewFragment) {
        this.router = effectImagePreviewFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EffectImagePreviewFragment.onContrastTouch(this.router, view, motionEvent);
        return true;
    }
}
