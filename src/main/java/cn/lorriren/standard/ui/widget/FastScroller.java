/*
 * Draggable scroll thumb shown beside a RecyclerView whose adapter implements FastScrollable.
 * After attachToRecyclerView, a scroll listener keeps the thumb at the list's scroll proportion
 * and feeds show or hide values into bubbleShowingSubject. Dragging the thumb detaches that
 * listener, scrolls the list to the proportional item and fills the year, month and day labels
 * from the adapter. A subscription made on attach slides the thumb in, slides it out two seconds
 * after the last hide request, and is cleared on detach.
 */
package cn.lorriren.standard.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.anim.helpers.AnimationEndAdapter;
import app.ui.anim.helpers.AnimatorBuilder;
import app.util.Logger2;
import app.event.ErrorReporter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.standard.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

public class FastScroller extends FrameLayout {

    public static final String TAG = "FastScroller";
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * Set together with recyclerView only by attachToRecyclerView, and read by the touch and
     * scroll handlers.
     */
    public FastScrollable adapter;
    public RecyclerView recyclerView;
    /**
     * Usable track height in pixels, the view height minus 20, set in onSizeChanged; the thumb's
     * top ranges from 0 to this minus the thumb's own height.
     */
    public int height;
    public long moveStay;
    /**
     * Distance from the thumb's top to the finger at touch-down, so dragging does not make the
     * thumb jump.
     */
    public float offset;
    /**
     * Thumb position as a 0..1 fraction of its travel, kept so onLayout can restore it after a
     * size change.
     */
    public float currentBubbleLocation;
    public AnimatorSet dismissAnimator;
    /**
     * Latest requested visibility; the delayed hide checks it again, so a show that arrives during
     * the wait cancels the hide.
     */
    public boolean toShow;
    public BehaviorSubject<Boolean> bubbleShowingSubject = BehaviorSubject.createDefault(toShow);
    public Runnable throttle = () -> {
    };
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The thumb is wanted while the list is dragged or settling after a fling; idle emits
            // a hide request.
            boolean show = newState == SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING;
            notifyBubbleShowingState(show);
            Logger2.verbose(TAG, "onScrollStateChanged: " + show);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: proportion 0.25 with height 1000 and a 100-pixel thumb puts the thumb top
            // at 225.
            float currentRange = computeVerticalScrollProportion(FastScroller.this.recyclerView);
            moveBubbleTo((height - bubbleStretch.getHeight()) * currentRange);
        }
    };
    /**
     * Guards against registering or removing the same listener twice on the RecyclerView.
     */
    public final List<RecyclerView.OnScrollListener> onScrollListeners = new ArrayList<>();
    /**
     * Item-count limit at or below which the thumb neither drags nor emits show or hide values.
     */
    public static final int BUBBLE_SHOW_THRESHOLD = 20;

    public static float computeVerticalScrollProportion(RecyclerView rv) {
        int offset = rv.computeVerticalScrollOffset();
        int extent = rv.computeVerticalScrollExtent();
        int range = rv.computeVerticalScrollRange();
        // Fraction scrolled from the top, 0 to 1: offset 500 with extent 1000 and range 3000 gives
        // 500/2000 = 0.25.
        return offset / (float) (range - extent);
    }

    @BindView(R.id.bubble_stretch)
    public View bubbleStretch;
    @BindView(R.id.content)
    public View dateInfo;
    @BindView(R.id.month)
    public TextView tvMonth;
    @BindView(R.id.year)
    public TextView tvYear;
    @BindView(R.id.day)
    public TextView tvDay;
    @BindView(R.id.content_arrow)
    public View contentArrow;

    public FastScroller(Context context) {
        super(context);
        initView();
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_fast_scroller, this, true);
        ButterKnife.bind(this, this);
        setVisibility(GONE);
        setClipChildren(false);
    }

    private boolean canShowScroller() {
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Both checks report and return without attaching, leaving the previous fields and
        // listener untouched.
        if (recyclerView.getAdapter() == null) {
            ErrorReporter.report("RecyclerView.setAdapter should be called before");
            return;
        }
        if (recyclerView.getAdapter() instanceof FastScrollable) {
            this.recyclerView = recyclerView;
            this.adapter = (FastScrollable) recyclerView.getAdapter();
        } else {
            ErrorReporter.report("RecyclerView.Adapter should implements interface MosaicFastScrollable");
            return;
        }
        // Registers through the guarded helper, so attaching twice does not add the listener
        // twice.
        addOnScrollListener(onScrollListener);
    }

    private void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null && !onScrollListeners.contains(listener)) {
            onScrollListeners.add(listener);
            recyclerView.addOnScrollListener(listener);
        }
    }

    private void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null && onScrollListeners.contains(listener)) {
            onScrollListeners.remove(listener);
            recyclerView.removeOnScrollListener(listener);
        }
    }

    private void drag() {
    }

    private boolean inRange(float x, float rangeLeft, float rangeRight) {
        return x >= rangeLeft && x <= rangeRight;
    }

    private void scrollRecyclerViewTo(float y) {

    }

    private void scrollRecyclerView() {
        if (adapter.getItemCount() < BUBBLE_SHOW_THRESHOLD) {
            return;
        }
        // Maps the thumb's top to an item index, rounded: with 900 pixels of travel, top 450 and
        // 200 items give 0.5*200+0.5 = 100; at the bottom 200.5 becomes 200 and the next line
        // clamps it to 199.
        int section = (int) (bubbleStretch.getY() / (height - bubbleStretch.getHeight()) * adapter.getItemCount() + 0.5f);
        section = Math.min(section, adapter.getItemCount() - 1);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The list jumps so the chosen item sits at the top; any other layout manager type throws.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(section, 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = ((StaggeredGridLayoutManager) layoutManager);
            staggered.scrollToPositionWithOffset(section, 0);
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(section, 0);
        } else {
            throw new IllegalStateException("Unknown layoutManager: " + layoutManager);
        }
        dateInfo.setVisibility(VISIBLE);
        IDateBubble date =adapter.getBubbleFromSection(section);
        tvYear.setText(date.getYear());
        tvMonth.setText(date.getMonth());
        tvDay.setText(date.getDay());
    }


    private void moveBubbleTo(float offset) {
        // Clamped to 0..height minus thumb height; with height 1000 and a 100-pixel thumb, 1200
        // becomes 900 and currentBubbleLocation becomes 1.0.
        float currentOffset = Math.min(Math.max(0, offset), height - bubbleStretch.getHeight());
        bubbleStretch.setY(currentOffset);
        currentBubbleLocation = currentOffset / (height - bubbleStretch.getHeight());
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.height = height;
        this.height = height - 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only touches landing on the thumb's vertical span start a drag; returning false
                // otherwise means the rest of this gesture is not delivered here.
                if (adapter.getItemCount() > BUBBLE_SHOW_THRESHOLD && inRange(y, bubbleStretch.getY(), bubbleStretch.getY() + bubbleStretch.getHeight())) {
                    offset = y - bubbleStretch.getY();
                    // The list's own scroll callbacks would otherwise move the thumb back while
                    // the finger drives it.
                    removeOnScrollListener(onScrollListener);
                    contentArrow.setVisibility(INVISIBLE);
                    dateInfo.setVisibility(VISIBLE);
                    adapter.onFastScrollStateChange(SCROLL_STATE_DRAGGING);
                    moveStay = System.currentTimeMillis();
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                moveStay = System.currentTimeMillis();
                // Subtracting the grab offset keeps the same point of the thumb under the finger.
                moveBubbleTo(y - offset);
                scrollRecyclerView();
                notifyBubbleShowingState(true);
                return true;
            }
            // After resetting, these cases fall through to default and return the superclass
            // result.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                moveStay = 0;
                contentArrow.setVisibility(VISIBLE);
                dateInfo.setVisibility(GONE);
                // Re-registers the scroll listener removed at touch-down and asks for the delayed
                // hide.
                addOnScrollListener(onScrollListener);
                notifyBubbleShowingState(false);
                adapter.onFastScrollStateChange(SCROLL_STATE_IDLE);
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Restores the saved fraction after a layout change; moveBubbleTo clamps the result to
            // the track.
            moveBubbleTo((bottom - top) * currentBubbleLocation);
        }
    }

    private void notifyBubbleShowingState(boolean show) {
        // Small lists emit nothing, so no show or hide is triggered for them.
        if (adapter.getItemCount() <= BUBBLE_SHOW_THRESHOLD) {
            return;
        }
        toShow = show;
        bubbleShowingSubject.onNext(toShow);
    }

    private void onBubbleShowingStateChange() {
        // Drops show requests when the list cannot scroll either way; hide requests always pass.
        Disposable disposable = bubbleShowingSubject.filter((Predicate<Boolean>) show -> {
            return !show || (show && canShowScroller());
        }).doOnNext(show -> {
            showBubbleIfNeed();
        }).distinctUntilChanged().filter((Predicate<Boolean>) show -> {
            return !show && getVisibility() == VISIBLE;
        }).debounce(2L, TimeUnit.SECONDS).filter((Predicate<Boolean>) show -> {
            return !toShow && getVisibility() == VISIBLE;
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) show -> {
            AnimatorBuilder dismissBuilder = AnimatorBuilder.translationX(bubbleStretch);
            // Slides the thumb right by its own width over 300 ms, after which the posted check
            // hides the view.
            dismissBuilder.animateFloat(0, bubbleStretch.getWidth());
            dismissBuilder.interpolator = new AccelerateDecelerateInterpolator();
            dismissBuilder.duration = 300;
            dismissBuilder.listener = new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    post(() -> {
                        // A cancelled dismissal clears dismissAnimator and must not hide the view.
                        if (dismissAnimator != null) {
                            setVisibility(GONE);
                        }
                    });
                }
            };
            dismissAnimator = dismissBuilder.startAnimations();
        }, e -> {
            e.printStackTrace();
        });
        // Cleared in onDetachedFromWindow, so the pipeline lives only while attached.
        compositeDisposable.add(disposable);
    }

    private void showBubbleIfNeed() {
        // Runs for every show or hide value, so a hide value also cancels an ongoing slide-out
        // here.
        if (dismissAnimator != null && dismissAnimator.isRunning()) {
            dismissAnimator.cancel();
            dismissAnimator = null;
        }
        // Slides in from one thumb-width to the right; nothing happens when already visible or
        // when no show is pending.
        if (toShow && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            AnimatorBuilder showBuilder = AnimatorBuilder.translationX(bubbleStretch);
            showBuilder.animateFloat(bubbleStretch.getWidth(), 0);
            showBuilder.interpolator = new AccelerateDecelerateInterpolator();
            showBuilder.duration = 300;
            showBuilder.startAnimations();
        }
    }

    private void vibrateOnDrag() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes on each attach; the BehaviorSubject replays its latest value to the new
        // subscription.
        onBubbleShowingStateChange();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        compositeDisposable.clear();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated and bound here when inflated from XML; the Context-only
        // constructor does it for scrollers created in code.
        initView();
    }
}
