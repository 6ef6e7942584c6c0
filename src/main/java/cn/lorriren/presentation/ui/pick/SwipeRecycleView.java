/*
 * A RecyclerView that passes touch events to an optional GestureDetector, set through
 * setSwipeDetector, in both the intercept and the touch paths. The detector's result is ignored,
 * so it only observes, and scrolling and child touches work as in a plain RecyclerView. A null
 * detector turns this off.
 */
package cn.lorriren.presentation.ui.pick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeRecycleView extends RecyclerView {


    public GestureDetector gestureDetector;

    public SwipeRecycleView(Context context) {
        super(context);
    }

    public SwipeRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Feeding the intercept path lets the detector see gestures over children that consume the
        // touch themselves; an event can also reach onTouchEvent, so the detector may see it
        // twice.
        if(gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
        return super.onInterceptTouchEvent(e);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if(gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    /**
     * Replaces any earlier detector; passing null turns the feeding off.
     */
    public void setSwipeDetector(GestureDetector detector) {
        gestureDetector = detector;
    }
}
