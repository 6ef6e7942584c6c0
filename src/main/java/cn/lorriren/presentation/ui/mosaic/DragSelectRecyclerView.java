/*
 * Extends RecyclerView so that a finger drag selects a contiguous run of items in a MosaicAdapter,
 * with automatic scrolling when the finger sits near the top or bottom edge. While dragSelecting
 * is set, each move maps the touch point to an adapter position and widens rangeMin and rangeMax.
 * selectRange then selects from anchorPosition to that position and deselects any earlier span
 * that now falls outside it. onMeasure places two hotspot bands; entering one posts
 * autoScrollTask, which scrolls every 25 ms and repeats the selection update at the last touch
 * point.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lorriren.presentation.R;

import app.gallery.ui.backup.MosaicAdapter;
import app.util.Logger2;
import app.analytics.Analytics;

public class DragSelectRecyclerView extends RecyclerView {

    /**
     * With any args array, including the empty one passed when no args are given, text goes
     * through String.format, so a literal % in text is read as a format specifier.
     */
    public static void logDebug(String text, Object... args) {
        if (args != null) {
            Logger2.debug("EP_DragSelectRecView", String.format(text, args));
        } else {
            Logger2.debug("EP_DragSelectRecView", text);
        }

    }

    /**
     * Set only through setAdapter; selection changes are sent to its updateSelectionRange.
     */
    public MosaicAdapter adapter;
    /**
     * Position where the drag started; selectRange never deselects it.
     */
    public int anchorPosition;
    /**
     * Position the selection last reached; a move only does selection work when the position under
     * the finger differs from it.
     */
    public int lastPosition = -1;
    /**
     * Last touch coordinates during a move, or -1 when there are none; autoScrollTask reuses them
     * to keep selecting while the list scrolls under a still finger.
     */
    public int lastX;
    public int lastY;
    public RectF bottomHotspotRect;
    public int hotspotOffsetBottom;
    public int bottomHotspotStart;
    public int bottomHotspotEnd;
    public boolean inBottomHotspot;
    /**
     * Smallest and largest positions reached in this drag; selectRange clears whatever lies
     * between them but outside the current span.
     */
    public int rangeMin;
    public int rangeMax;
    public boolean dragSelecting;
    /**
     * Height of each hotspot band in pixels; -1 means auto-scroll is off, and the band bounds are
     * then neither computed nor tested.
     */
    public int hotspotHeight;
    public int hotspotOffsetTop;
    public boolean drawHotspots = false;
    public Paint hotspotPaint;
    public int topHotspotStart;
    public int topHotspotEnd;
    public RectF topHotspotRect;
    /**
     * Pixels scrolled per 25 ms tick, set from how deep the finger is inside a band.
     */
    public int autoScrollVelocity;
    public boolean inTopHotspot;
    /**
     * Created in initHotspots on the constructing thread's looper; it runs autoScrollTask.
     */
    public Handler handler;
    public FingerListener fingerListener;

    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Runs once per post and reposts itself only while a hotspot flag is set, so clearing
            // both flags or removing the callbacks stops the loop.
            if (handler == null) {
                return;
            }
            if (inTopHotspot) {
                scrollBy(0, -autoScrollVelocity);
                if (lastX != -1 && lastY != -1) {
                    // Scrolling moves new items under the unmoved finger, so the selection is
                    // updated at the saved point.
                    updateSelectionAt(DragSelectRecyclerView.this, lastX, lastY);
                }
                handler.postDelayed(this, 25);
            } else if (inBottomHotspot) {
                scrollBy(0, autoScrollVelocity);
                if (lastX != -1 && lastY != -1) {
                    updateSelectionAt(DragSelectRecyclerView.this, lastX, lastY);
                }
                handler.postDelayed(this, 25);
            }
        }
    };


    public DragSelectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHotspots(context, attrs);
    }

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHotspots(context, attrs);
    }

    public DragSelectRecyclerView(Context context) {
        super(context);
        initHotspots(context, null);
    }

    /**
     * With no attributes the offsets stay 0 and the default height is used; with auto-scroll
     * disabled all three values become -1.
     */
    public final void initHotspots(Context context, AttributeSet attrs) {
        handler = new Handler();
        int defHeight = context.getResources().getDimensionPixelSize(R.dimen.dsrv_defaultHotspotHeight);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DragSelectRecyclerView, 0, 0);
            try {
                if (!a.getBoolean(R.styleable.DragSelectRecyclerView_dsrv_autoScrollEnabled, true)) {
                    hotspotHeight = -1;
                    hotspotOffsetTop = -1;
                    hotspotOffsetBottom = -1;
                    logDebug("Auto-scroll disabled");
                } else {
                    hotspotHeight = a.getDimensionPixelSize(R.styleable.DragSelectRecyclerView_dsrv_autoScrollHotspotHeight, defHeight);
                    hotspotOffsetTop = a.getDimensionPixelSize(R.styleable.DragSelectRecyclerView_dsrv_autoScrollHotspot_offsetTop, 0);
                    hotspotOffsetBottom = a.getDimensionPixelSize(R.styleable.DragSelectRecyclerView_dsrv_autoScrollHotspot_offsetBottom, 0);
                    logDebug("Hotspot height = %d", hotspotHeight);
                }
            } finally {
                // The TypedArray is recycled even if a lookup throws.
                a.recycle();
            }
        } else {
            hotspotHeight = defHeight;
            logDebug("Hotspot height = %d", hotspotHeight);
        }
    }

     public boolean dispatchTouchEvent(MotionEvent event) {
        // With no items there is nothing to select, so touch handling is left entirely to
        // RecyclerView.
        if (adapter == null || adapter.getItemCount() == 0) {
            return super.dispatchTouchEvent(event);
        }

        if (adapter.editing) {
            // Keep an enclosing ViewPager from stealing move events while editing
            ViewParent parent = this.getParent();
            while (parent != null) {
                boolean isPager = parent instanceof ViewPager;
                if (isPager) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Asked of the direct parent; the request travels up through every
                        // ancestor, including the pager.
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }
                parent = parent.getParent();
            }
        }

        if (!this.dragSelecting) {
            try {
                return super.dispatchTouchEvent(event);
            } catch (StackOverflowError e) {
                Logger2.error("EP_DragSelectRecView", e.getMessage());
                Analytics.report("DragSelectRecyclerView", "dispatchOnTouchEvent stackOverFlow: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        } else {
            // Computed for every event but used only by the move branch.
            final int itemPosition = findPositionAt((int) event.getX(), (int) event.getY());
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Ends the drag: it clears both hotspot flags, marks the touch point absent and
                // stops auto-scroll before notifying the listener.
                dragSelecting = false;
                inTopHotspot = false;
                inBottomHotspot = false;
                lastX = -1;
                lastY = -1;
                handler.removeCallbacks(autoScrollTask);
                if (fingerListener != null) fingerListener.onFingerStateChanged(false);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Keeps ancestors from taking over the gesture while dragging.
                requestDisallowInterceptTouchEvent(true);
                logDebug("MOVE ---> x: %f, y: %f", event.getX(), event.getY());
                logDebug("topStart = %d, topEnd = %d", topHotspotStart, topHotspotEnd);
                logDebug("bottomStart = %d, bottomEnd = %d", bottomHotspotStart, bottomHotspotEnd);

                if (hotspotHeight > -1) {
                    if (event.getY() >= topHotspotStart && event.getY() <= topHotspotEnd) {
                        inBottomHotspot = false;
                        if (!inTopHotspot) {
                            inTopHotspot = true;
                            logDebug("Now in TOP hotspot");
                            handler.removeCallbacks(autoScrollTask);
                            // Removing the task first keeps a single repost chain running when the
                            // finger re-enters a band.
                            handler.postDelayed(autoScrollTask, 25);
                        }
                        // Simplifies to topHotspotEnd - y, so speed grows toward the top edge:
                        // with a 0 offset and a 56 px band, y = 10 gives 46 and a velocity of 23
                        // px per tick.
                        final int diff = (int) (topHotspotEnd - topHotspotStart - (event.getY() - topHotspotStart));
                        autoScrollVelocity = diff / 2;
                        logDebug("Auto scroll velocity = %d", autoScrollVelocity);
                    } else if (event.getY() >= bottomHotspotStart && event.getY() <= bottomHotspotEnd) {
                        inTopHotspot = false;
                        if (!inBottomHotspot) {
                            inBottomHotspot = true;
                            logDebug("Now in BOTTOM hotspot");
                            handler.removeCallbacks(autoScrollTask);
                            handler.postDelayed(autoScrollTask, 25);
                        }
                        // Simplifies to y - bottomHotspotStart, so speed grows toward the bottom
                        // edge: on a 1000 px view with a 56 px band and no offset, y = 990 gives
                        // 990 - 944 = 46 and a velocity of 23.
                        final int diff = (int) (event.getY() + bottomHotspotEnd - (bottomHotspotStart + bottomHotspotEnd));
                        autoScrollVelocity = diff / 2;
                        logDebug("Auto scroll velocity = %d", autoScrollVelocity);
                    } else if (inTopHotspot || inBottomHotspot) {
                        logDebug("Left the hotspot");
                        handler.removeCallbacks(autoScrollTask);
                        inTopHotspot = false;
                        inBottomHotspot = false;
                    }
                }

                // -2 means no item is under the finger, and the selection is then left as it is.
                if (itemPosition != -2 && lastPosition != itemPosition) {
                    lastPosition = itemPosition;
                    if (rangeMin == -1) {
                        rangeMin = itemPosition;
                    }
                    if (rangeMax == -1) {
                        rangeMax = lastPosition;
                    }
                    if (lastPosition > rangeMax) {
                        rangeMax = lastPosition;
                    }
                    if (lastPosition < rangeMin) {
                        rangeMin = lastPosition;
                    }
                    if (adapter != null) {
                        this.selectRange(anchorPosition, lastPosition, rangeMin, rangeMax);
                    }
                    // Back at the anchor, the recorded span shrinks to it, so later moves start a
                    // fresh range from there.
                    if (anchorPosition == lastPosition) {
                        rangeMin = lastPosition;
                        rangeMax = lastPosition;
                    }
                }
                // Saved for autoScrollTask, which selects again at this point after each scroll
                // step.
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                return true;
            }
            // Any other action during a drag marks the touch point absent and goes through normal
            // dispatch.
            lastX = -1;
            lastY = -1;
            try {
                return super.dispatchTouchEvent(event);
            } catch (StackOverflowError e) {
                Logger2.error("EP_DragSelectRecView", e.getMessage());
                Analytics.report("DragSelectRecyclerView", "dispatchOnTouchEvent stackOverFlow: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }

     public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawHotspots) {
            if (hotspotPaint == null) {
                hotspotPaint = new Paint();
                hotspotPaint.setColor(Color.BLACK);
                hotspotPaint.setAntiAlias(true);
                hotspotPaint.setStyle(Paint.Style.FILL);
                // Both rects are built once, from the band bounds held at the first draw with
                // hotspots enabled, and are reused on later draws.
                topHotspotRect = new RectF(0, topHotspotStart, getMeasuredWidth(), topHotspotEnd);
                bottomHotspotRect = new RectF(0, bottomHotspotStart, getMeasuredWidth(), bottomHotspotEnd);
            }
            canvas.drawRect(topHotspotRect, hotspotPaint);
            canvas.drawRect(bottomHotspotRect, hotspotPaint);
        }
    }

     /**
      * A measuring failure is reported and swallowed; the bands are then computed from whatever
      * measured height the view holds.
      */
     public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.report("EP_DragSelectRecView", e.getMessage());
        }
        if (hotspotHeight > -1) {
            topHotspotStart = hotspotOffsetTop;
            topHotspotEnd = hotspotOffsetTop + hotspotHeight;
            // The bottom band sits hotspotOffsetBottom above the bottom edge: on a 1000 px view
            // with a 56 px band and a 20 px offset, it spans 924 to 980.
            bottomHotspotStart = getMeasuredHeight() - hotspotHeight - hotspotOffsetBottom;
            bottomHotspotEnd = getMeasuredHeight() - hotspotOffsetBottom;
        }
    }

     public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Any adapter given must be a MosaicAdapter, or this cast throws ClassCastException.
        this.adapter = (MosaicAdapter) adapter;
    }

     public void setFingerListener(FingerListener listener) {
        this.fingerListener = listener;
    }

     /**
      * Takes effect at the next measure, when the bottom band is recomputed.
      */
     public void setHotspotOffsetBottom(int offset) {
        this.hotspotOffsetBottom = offset;
    }

     // Returns -2 when no child lies under the point
     public final int findPositionAt(int x, int y) {
        View view = findChildViewUnder(x, y);
        if (view == null) {
            return -2;
        }
        // Item views must carry their ViewHolder as tag; any other tag throws with a hint.
        if (view.getTag() == null || !(view.getTag() instanceof RecyclerView.ViewHolder)) {
            throw new IllegalStateException("Make sure your adapter makes a call to super.onBindViewHolder(), and doesn't override itemView tags.");
        }
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
        return holder.getAdapterPosition();
    }

     /**
      * Called with the anchor as lastPosition, the current position as i, then rangeMin and
      * rangeMax; every end bound passed on is one past the last position. Example with anchor 5:
      * dragging to 8 selects 5..8, and moving back to 6 selects 5..6 and, since rangeMax is 8,
      * deselects 7..8.
      */
     public final void selectRange(int lastPosition, int i, int first, int last) {
        Logger2.debug("EP_DragSelectRecView", new StringBuilder("selectrange: ").append(lastPosition).append(", ").append(i).append(", ").append(first).append(", ").append(last).toString());
        // With the finger on the anchor, everything in the recorded span except the anchor is
        // deselected.
        if (lastPosition == i) {
            setRangeSelectedExcept(first, last + 1, false, lastPosition);
        } else if (i < lastPosition) {
            // Dragging above the anchor selects from the current position to the anchor, clears
            // from rangeMin up to the current position, and clears below the anchor up to
            // rangeMax.
            setRangeSelected(i, lastPosition + 1, true);
            if (first > -1 && first < i) {
                setRangeSelectedExcept(first, i, false, lastPosition);
            }
            if (last > -1) {
                setRangeSelected(lastPosition + 1, last + 1, false);
            }
        } else {
            // Dragging below the anchor mirrors the branch above.
            setRangeSelected(lastPosition, i + 1, true);
            if (last > -1 && last > i) {
                setRangeSelectedExcept(i + 1, last + 1, false, lastPosition);
            }
            if (first > -1) {
                setRangeSelected(first, lastPosition, false);
            }
        }
    }

      public final void setRangeSelectedExcept(int start, int end, boolean selected, int lastPosition) {
        // Splits the range around the anchor so the anchor keeps its state; setRangeSelected skips
        // either half when it is empty.
        if (lastPosition >= start && lastPosition < end) {
            setRangeSelected(start, lastPosition, selected);
            setRangeSelected(lastPosition + 1, end, selected);
        } else {
            setRangeSelected(start, end, selected);
        }
    }

      public final void setRangeSelected(int start, int end, boolean selected) {
        // An empty half-open range sends nothing to the adapter.
        if (start == end) {
            return;
        }
        adapter.updateSelectionRange(start, end, selected, true);
    }

      /**
       * Same position bookkeeping as the move branch of dispatchTouchEvent, run from
       * autoScrollTask with the saved touch point.
       */
      public static void updateSelectionAt(DragSelectRecyclerView self, int lastX, int lastY) {
        final int itemPosition = self.findPositionAt(lastX, lastY);
        logDebug("select pos = " + itemPosition);
        if (itemPosition != -2 && self.lastPosition != itemPosition) {
            self.lastPosition = itemPosition;
            if (self.rangeMin == -1) {
                self.rangeMin = itemPosition;
            }
            if (self.rangeMax == -1) {
                self.rangeMax = self.lastPosition;
            }
            if (self.lastPosition > self.rangeMax) {
                self.rangeMax = self.lastPosition;
            }
            if (self.lastPosition < self.rangeMin) {
                self.rangeMin = self.lastPosition;
            }
            if (self.adapter != null) {
                self.selectRange(self.anchorPosition, self.lastPosition, self.rangeMin, self.rangeMax);
            }
            if (self.anchorPosition == self.lastPosition) {
                self.rangeMin = self.lastPosition;
                self.rangeMax = self.lastPosition;
            }
        }
    }

     public interface FingerListener {
          /**
           * Called with false when a drag selection ends on lift or cancel.
           */
          void onFingerStateChanged(boolean isDraggingAMediaItem);
    }
}
