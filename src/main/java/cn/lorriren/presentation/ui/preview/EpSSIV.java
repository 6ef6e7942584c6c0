/*
 * Wraps SubsamplingScaleImageView so an optional GestureDetector, set through setDetector, sees
 * each touch event first; when the detector consumes an event, onTouchEvent returns false and the
 * base view never gets it, otherwise the base view handles it as usual.
 */
package cn.lorriren.presentation.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class EpSSIV extends SubsamplingScaleImageView {

  public GestureDetector gestureDetector;

  public EpSSIV(Context context) {
    super(context);
  }

  public EpSSIV(Context context, AttributeSet attr) {
    super(context, attr);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
      return false;
    }
    return super.onTouchEvent(event);
  }

  public void setDetector(GestureDetector gestureDetector) {
    this.gestureDetector = gestureDetector;
  }
}
