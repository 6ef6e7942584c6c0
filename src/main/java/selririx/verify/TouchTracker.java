/*
 * Thins out touch input before recording it: every non-move event is kept, and move events are
 * sampled.
 */
package selririx.verify;

import android.view.MotionEvent;

public class TouchTracker {
  public int state = 0;

  public void onTouch(MotionEvent event) {
    float pressure = event.getPressure();
    float area = event.getTouchMajor();
    int type = event.getAction();
    float x = event.getX();
    float y = event.getY();
    long cost = event.getEventTime();

    boolean record = false;
    if (type != MotionEvent.ACTION_MOVE) {
      record = true;
      // Any down, up or cancel event resets the counter, so the next move is always recorded.
      state = 0;
    } else {
      // Only every fifth move event is recorded
      switch (state) {
        // Trace: moves 1, 6 and 11 are recorded. Move 1 sets state 1, moves 2 to 5 raise it to 5,
        // and move 6 hits default and sets it back to 1.
        case 0:
          record = true;
          state++;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          state++;
          break;
        default:
          state = 1;
          record = true;
          break;
      }
    }
    if (record) {
      EventReporter.recordTouch(cost, pressure, area, type, x, y);
    }
  }
}
