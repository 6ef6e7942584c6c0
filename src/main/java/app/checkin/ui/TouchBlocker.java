/*
 * Shared touch listener that routes every touch event to TouchOverlay.handleTouch and then
 * consumes it.
 */
package app.checkin.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {

    public static final TouchBlocker INSTANCE = new TouchBlocker();

    private TouchBlocker() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TouchOverlay.handleTouch(view, motionEvent);
        // Returning true consumes the event, so the view's own onTouchEvent is not called for it.
        return true;
    }
}
