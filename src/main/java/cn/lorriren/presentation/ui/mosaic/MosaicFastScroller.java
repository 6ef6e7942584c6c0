/*
 * A draggable bubble that follows and drives a RecyclerView's vertical scroll position, showing
 * date labels from a MosaicAdapter while it is dragged. Scroll events from scrollListener move the
 * bubble in proportion to the list's scroll fraction. Dragging the bubble detaches that listener,
 * maps the bubble's Y to an adapter position and jumps there, and release re-adds the listener.
 * Every change of the scrolling flag is pushed into visibilitySubject, whose chain is subscribed
 * while attached: it slides the bubble in and, after filters and a two-second step, slides it out
 * and hides the view. recyclerView and adapter are never assigned in this class, so the owner must
 * set them before scroll or touch events arrive.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.animation.AnimatorEndListener;
import cn.lorriren.presentation.ui.animation.ViewAnimatorBuilder;
import cn.lorriren.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MosaicFastScroller extends FrameLayout {
    /**
     * The moving thumb. Its Y along the track encodes the scroll fraction, and it slides sideways
     * when shown or hidden.
     */
    @BindView(R.id.bubble_stretch)
    View bubbleStretch;

    /**
     * Date panel shown only during a drag; contentArrow is hidden while the panel shows.
     */
    @BindView(R.id.content)
    View dateInfo;
    @BindView(R.id.month)
    TextView tvMonth;
    @BindView(R.id.year)
    TextView tvYear;
    @BindView(R.id.day)
    TextView tvDay;
    @BindView(R.id.content_arrow)
    View contentArrow;

    RecyclerView recyclerView;
    MosaicAdapter adapter;
    /**
     * Distance from the bubble's top to the finger at ACTION_DOWN. Keeping it stops the bubble
     * from jumping so its top sits under the finger on the first move.
     */
    private float touchOffset;
    /**
     * Last bubble position as a 0..1 share of the free track (trackHeight minus bubble height);
     * onLayout reapplies it when the layout changes.
     */
    private float scrollFraction;
    /**
     * Holds only the slide-out animation, so slideBubbleIn can cancel an exit that is still
     * running.
     */
    private AnimatorSet bubbleAnimator;
    /**
     * True while the list is dragging or settling, or while the bubble is dragged. It is checked
     * when the slide-out ends so the view is not hidden mid-scroll.
     */
    private boolean scrolling;
    /**
     * View height minus 20 px, set in onSizeChanged; it is 0 until the first size pass.
     */
    private int trackHeight;

    /**
     * Created by a_2.d with the current value of scrolling. That value is still the default false
     * here, because field initializers run in order.
     */
    private io.b.k.a_2<Boolean> visibilitySubject = io.b.k.a_2.d(this.scrolling);
    /**
     * Holds the visibility subscription made on attach; onDetachedFromWindow calls c() on it.
     */
    private io.b.b.b_2 disposables = new io.b.b.b_2();

    public MosaicFastScroller(@NonNull Context context) {
        super(context);
    }

    public MosaicFastScroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicFastScroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Share of the scrollable distance already scrolled: offset / (range - extent). Example: range
     * 5000, extent 1000, offset 2000 gives 2000/4000 = 0.5. When content fits (range equals
     * extent), the float division by zero yields NaN or Infinity.
     */
    public static float computeScrollFraction(RecyclerView recyclerView) {
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();

        return (float) offset / (recyclerView.computeVerticalScrollRange() - extent);
    }

    private void setBubblePosition(float y) {
        // Clamps y to [0, trackHeight - bubble height] so the bubble stays on the track, then
        // derives scrollFraction from the clamped value. Example: track 1000, bubble 100, y 450
        // gives 450/900 = 0.5.
        y = Math.min(Math.max(0, y), trackHeight - bubbleStretch.getHeight());
        bubbleStretch.setY(y);
        scrollFraction = y / (trackHeight - bubbleStretch.getHeight());
    }

    private void slideBubbleOut(Boolean visible) {
        // Slides the bubble right by its own width over 300 ms. The Boolean parameter lets this
        // serve as the subscriber's consumer by method reference.
        ViewAnimatorBuilder builder = ViewAnimatorBuilder.of(bubbleStretch).translateX(0, bubbleStretch.getWidth());
        builder.interpolator = new AccelerateDecelerateInterpolator();
        builder.duration = 300;
        builder.listener = new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted to run after the animation callback returns. If scrolling became true in
                // the meantime, the view stays visible.
                post(() -> hideBubble());
            }

            private void hideBubble() {
                if (!scrolling) {
                    MosaicFastScroller.this.setVisibility(View.GONE);
                }
            }
        };

        bubbleAnimator = builder.start();
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Emits on every call, even when the value is unchanged, so each drag move feeds the
     * visibility chain again.
     */
    private void setScrolling(boolean b) {
        this.scrolling = b;
        visibilitySubject.a_(this.scrolling);
    }

    /**
     * Decides from live state rather than the emitted value: it passes only if nothing is
     * scrolling now and the view is still visible.
     */
    private boolean shouldShowBubble(Boolean visible) {
        return !scrolling && (getVisibility() == VISIBLE);
    }

    /**
     * Passes an emitted false while the view is visible, i.e. the end of a scroll with the bubble
     * on screen.
     */
    private boolean shouldHideBubble(Boolean visible) {
        return !visible && (getVisibility() == VISIBLE);
    }

    /**
     * A running slide-out is cancelled first and the view hidden, so the check below can start the
     * slide-in from a known state.
     */
    private void slideBubbleIn(Boolean visible) {
        if (bubbleAnimator != null && bubbleAnimator.isRunning()) {
            bubbleAnimator.cancel();
            bubbleAnimator = null;
            setVisibility(View.GONE);
        }
        // Animates only when the view was not visible, so repeated true emissions during a drag do
        // not restart the slide.
        if (scrolling && (getVisibility() != VISIBLE)) {
            setVisibility(View.VISIBLE);
            ViewAnimatorBuilder builder = ViewAnimatorBuilder.of(bubbleStretch).translateX(bubbleStretch.getWidth(), 0);
            builder.interpolator = new AccelerateDecelerateInterpolator();
            builder.duration = 300;
            builder.start();
        }
    }

    private final List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    final void addScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Null and duplicate listeners are ignored. The list mirrors what is attached to
        // recyclerView, so onTouchEvent can tell whether scrollListener is attached before
        // removing it.
        if (onScrollListener != null && !scrollListeners.contains(onScrollListener)) {
            scrollListeners.add(onScrollListener);
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // slideBubbleIn is passed as a consumer ahead of the filters. Then shouldHideBubble, the
        // b(2, SECONDS) step and shouldShowBubble run, with results sent to slideBubbleOut and
        // errors to logError. The last check reads live state, so a scroll that restarted in the
        // meantime keeps the bubble shown.
        io.b.b.c_2 subscribe = this.visibilitySubject
                .b((io.b.d.f<Boolean>) this::slideBubbleIn)
                .b(io.b.e.b.a_2.a())
                .a((io.b.d.j<Boolean>) this::shouldHideBubble)
                .b(2, TimeUnit.SECONDS)
                .a((io.b.d.j<Boolean>) this::shouldShowBubble)
                .b(io.b.a.b.a_2.a())
                .a(io.b.a.b.a_2.a())
                .a((io.b.d.f<Boolean>) this::slideBubbleOut, (io.b.d.f<Throwable>) (Throwable err) -> logError(err));

        // Stored so the subscription can be released through disposables on detach.
        this.disposables.a(subscribe);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next attach subscribes again with a fresh chain.
        disposables.c();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the bubble layout into this view before ButterKnife.bind, which needs those
        // child ids to exist.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_fast_scroller, this, /*attach to root*/true);
        ButterKnife.bind(this);

        // Starts hidden; the view becomes visible only when slideBubbleIn sees scrolling as true.
        setVisibility(View.GONE);

        // Children are not clipped to this view's bounds, so the bubble stays drawn while it
        // translates sideways.
        setClipChildren(false);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Restores the bubble from the saved fraction, scaled by the full height b - t.
            // setBubblePosition then clamps it to the free track. Example: height 1000, fraction
            // 0.5 gives 500 before clamping.
            setBubblePosition((b - t) * scrollFraction);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 20 px is taken off the new height to get the usable track.
        trackHeight = h;
        trackHeight -= 20;
    }

    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // DRAGGING and SETTLING both count as scrolling; only IDLE reports false.
            boolean scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING;
            setScrolling(scrolling);
            Logger.log("MosaicFastScroller", "onScrollStateChanged: " + scrolling);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Reads the field recyclerView, not the callback parameter, then maps the fraction
            // onto the free track. Example: fraction 0.25, track 900, bubble 100 gives y = 800 ×
            // 0.25 = 200.
            float scrollFraction = computeScrollFraction(MosaicFastScroller.this.recyclerView);
            setBubblePosition((trackHeight - bubbleStretch.getHeight()) * scrollFraction);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only on lists with more than 20 items and only when the touch
                // falls within the bubble's vertical span. Otherwise false lets the event pass on.
                if (adapter.getItemCount() > 20) {
                    float bubbleTop = bubbleStretch.getY();
                    float bubbleBottom = bubbleStretch.getY() + bubbleStretch.getHeight();
                    boolean onBubble = y >= bubbleTop && y <= bubbleBottom;
                    if (onBubble) {
                        touchOffset = y - bubbleStretch.getY();
                        // Detaches scrollListener so scroll callbacks caused by the drag do not
                        // move the bubble against the finger.
                        RecyclerView.OnScrollListener scrollListener = this.scrollListener;
                        if (scrollListener != null && scrollListeners.contains(scrollListener)) {
                            scrollListeners.remove(scrollListener);
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                        contentArrow.setVisibility(View.INVISIBLE);
                        dateInfo.setVisibility(VISIBLE);
                        // The adapter gets scroll state 1 during a drag; release sets it back to
                        // 0.
                        adapter.setScrollState(1);
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                System.currentTimeMillis();
                setBubblePosition(y - touchOffset);
                if (adapter.getItemCount() >= 20) {
                    // Maps the bubble top onto an adapter position, rounding and capping at the
                    // last index. Example: track 1000, bubble 100, bubble y 450, 200 items gives
                    // 0.5 × 200 + 0.5 = 100.5, truncated to 100.
                    int targetPos = Math.min((int) (bubbleStretch.getY() / (trackHeight - bubbleStretch.getHeight()) * adapter.getItemCount() + 0.5f), adapter.getItemCount() - 1);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Each supported manager scrolls the target item to the top edge with offset
                    // 0. Any other manager type throws.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetPos, 0);
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(targetPos, 0);
                    } else if (layoutManager instanceof GridLayoutManager) {
                        ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(targetPos, 0);
                    } else {
                        throw new IllegalStateException("Unknown layoutManager: " + layoutManager);
                    }
                    dateInfo.setVisibility(VISIBLE);
                    // Labels come from the same position that was scrolled to, so the panel
                    // matches the item at the top.
                    DateLabels dateLabels = adapter.getDateLabels(targetPos);
                    tvYear.setText(dateLabels.year);
                    tvMonth.setText(dateLabels.month);
                    tvDay.setText(dateLabels.day);
                }
                // Emits true on every move, which keeps the bubble shown while the finger is down.
                setScrolling(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release restores the arrow and hides the date panel. It reattaches
                // scrollListener so list scrolls move the bubble again, and emits false so the
                // hide chain can run.
                contentArrow.setVisibility(VISIBLE);
                dateInfo.setVisibility(GONE);
                addScrollListener(scrollListener);
                setScrolling(false);
                adapter.setScrollState(0);
                break;
            default:
                break;
        }

        // Only up, cancel and unhandled actions reach here; down and move return earlier.
        return super.onTouchEvent(event);
    }
}
