/*
 * Shows one asset in a full-screen preview page: an AnimateScalableImageView carries low- then
 * higher-resolution thumbnails and the zoom-in, drag-down and zoom-out animations, while a Scene
 * overlay shows the full-quality content once it loads. gotoState drives a chain of PreviewState
 * steps, and the async load or animation of each step calls gotoState for the next; each new state
 * is pushed to stateSubject, over which stateMachine is built. Touch events go to the overlay
 * first, and only when it returns null does this view handle slide-up and drag-to-exit itself. The
 * backdrop alpha is clamped to 0..1 and reported through alphaCallback; it follows the animations
 * and the drag distance.
 */
package cn.lorriren.presentation.ui.preview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;

import app.gallery.ui.backup.SourceType;
import app.ui.preview.AnimationProgressCallback;
import app.ui.preview.AssetSize;
import app.ui.preview.PreviewAnimationEndListener;
import app.ui.preview.PreviewSceneContainer;
import app.ui.preview.PreviewTapListener;
import app.ui.preview.StateBlocker;
import app.ui.preview.ThumbnailRectProvider;
import app.ui.preview.ThumbnailZoomAnimator;
import app.preview.image.ProgressListener;
import app.preview.image.Scene;
import app.preview.image.VideoScene;
import app.ui.anim.helpers.AnimationEndAdapter;
import app.asset.glide.ImageLoader;
import app.util.Logger2;
import app.space.SpaceContext;
import n.b.z.u.EpSchedulers;

import kotlin.Unit;

import com.bumptech.glide.load.engine.GlideException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class PreviewBigImgView extends FrameLayout implements PreviewSceneContainer {
    /**
     * Built in the constructor over stateSubject; realShowScene work is queued through it under
     * LOAD_PREVIEW, and its subscription is disposed on detach.
     */
    public StateBlocker stateMachine;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.index)
    public TextView tvIndex;
    /**
     * Posted with a 500 ms delay in realShowScene and removed once the scene shows, so the spinner
     * appears only for loads slower than that.
     */
    public Runnable showProgressTask = () -> {
        progressBar.setVisibility(VISIBLE);
    };
    public int position;
    @BindView(R.id.animation_view)
    public AnimateScalableImageView animateScalableImageView;

    public AssetEntry assetEntry;
    public ThumbnailRectProvider<AssetEntry> previewScalableCallback;
    public Consumer<Float> alphaCallback;
    public Consumer<AssetEntry> slideUpCallback;

    public int viewHeight;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, set in onInterceptTouchEvent; move offsets
     * in onTouchEvent are measured from here, not from the previous event.
     */
    public float touchDownX, touchDownY;
    /**
     * Set once a downward move passes the touch slop; cleared only when the animated snap-back in
     * moveDraggedImage ends.
     */
    public boolean dragging;
    public AnimationProgressCallback dragDownAlpha;
    public AnimationEndAdapter exitAnimationListener;
    public AnimationProgressCallback exitAlpha;
    /**
     * Size of the bitmap now on screen; LOAD_1080_THUMBNAIL compares against it to skip a reload,
     * so it must be set, as LOAD_360_THUMBNAIL does, before that state runs.
     */
    public AssetSize showingAssetSize;
    public boolean firstStart;
    public boolean dragDownEnabled;
    public GestureDetector gestureDetector;

    public BehaviorSubject<Boolean> showOverlaySubject;
    public BehaviorSubject<PreviewState> stateSubject;
    public PreviewState state;

    public View.OnClickListener onClickListener;
    public Scene overlay;
    public int shutterColor;
    public SourceType mosaicContext;

    /**
     * Current backdrop alpha in 0..1; exitAlpha scales from this value, and fadeInTask does
     * nothing once it is above 0.
     */
    public float alpha;
    public boolean isFirstStart;

    /**
     * While false, updateAlpha drops every call and LOAD_PREVIEW does not queue the scene load.
     */
    public boolean ready = false;

    public int thumbnailSize;
    /**
     * Brings a first-start page to full alpha if nothing has raised it yet; the arrival of the 360
     * thumbnail removes any pending post of it.
     */
    public Runnable fadeInTask = () -> {
        if (alpha > 0) {
            return;
        }
        if (isFirstStart) {
            PreviewBigImgView.this.updateAlpha(1f);
        }
    };
    /**
     * Holds every thumbnail load; once it is disposed on detach, RxJava disposes any disposable
     * added later right away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Every error counts as retryable, so retry(1, ...) in LOAD_1080_THUMBNAIL re-subscribes
     * exactly once on any failure.
     */
    public static boolean isRetryable(Throwable throwable) {
        return true;
    }

    public void setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    public void updateAlpha(float alpha) {
        // Calls made before ready are dropped, not stored, so onFinishInflate's updateAlpha(0f)
        // has no effect unless ready was already set.
        if (!ready) {
            return;
        }
        // Clamps to 0..1 before the callback sees it, e.g. 1.3 becomes 1 and -0.2 becomes 0; an
        // exception thrown by the callback is printed and not rethrown.
        this.alpha = Math.max(0, Math.min(1f, alpha));

        try {
            if (alphaCallback != null) {
                alphaCallback.accept(this.alpha);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setEnableDragDownToExit(boolean enabled) {
        this.dragDownEnabled = enabled;
    }

    public void setShutterColor(int shutterColor) {
        this.shutterColor = shutterColor;
    }

    public void setMosaicCtx(SourceType mosaicContext) {

        this.mosaicContext = mosaicContext;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending thumbnail loads, ends the state subscription and releases the overlay;
        // loads started after this point are disposed at once.
        disposables.dispose();
        stateMachine.getSubscription().dispose();
        if (overlay != null) {
            overlay.destroy();
        }
    }

    public PreviewBigImgView(Context context) {
        this(context, null);
    }

    public PreviewBigImgView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PreviewBigImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The subject must exist before the StateBlocker is created, because the blocker is built
        // over it.
        stateSubject = BehaviorSubject.create();
        stateMachine = new StateBlocker(stateSubject);
    }

    public void setSpaceContext(SpaceContext spaceContext) {
    }

    /**
     * Steps that gotoState handles; the usual entry path is LOAD_360_THUMBNAIL, then ANIMATE_ENTER
     * on first start, then LOAD_1080_THUMBNAIL, then LOAD_PREVIEW, and ANIMATE_EXIT is reached
     * from a long drag-down.
     */
    public enum PreviewState {
        LOAD_360_THUMBNAIL,
        ANIMATE_ENTER,
        LOAD_1080_THUMBNAIL,
        LOAD_PREVIEW,
        DRAG, ANIMATE_EXIT, FINISH
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binds progressBar, tvIndex and animateScalableImageView; the touch and state code
        // dereferences them, so this must run first.
        ButterKnife.bind(this, this);
        setClipChildren(true);
        updateAlpha(0f);
        gestureDetector = new GestureDetector(getContext(), new PreviewTapListener(this));
        // During the enter animation alpha rises with progress, but only while it is below 1, so a
        // page that is already fully shown is not dimmed.
        dragDownAlpha = progress -> {
            if (alpha < 1f) {
                updateAlpha(progress);
            }
        };
        // Exit progress multiplies the current alpha by 1 - progress, so alpha falls toward 0 as
        // the zoom-out ends.
        exitAlpha = progress -> {
            updateAlpha((1f-progress)*alpha);
        };
    }

    /**
     * True once a slide-up has fired in this gesture; it is reset on each ACTION_DOWN, and while
     * it is set, later events only snap the image back.
     */
    public boolean gestureConsumed = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Logger2.verbose("PreviewBigImgView", "onInterceptTouchEvent");
        // The gesture start is recorded here because a child may consume ACTION_DOWN before
        // onTouchEvent sees it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
            gestureConsumed = false;
        }
        Boolean sceneOperated = null;
        if (overlay != null) {
            sceneOperated = overlay.onInterceptTouch(event);
        }
        boolean result;
        // The overlay decides first: true means it handles the event, so this view does not
        // intercept; false means intercept; null falls back to FrameLayout.
        if (sceneOperated == null) {
            result = super.onInterceptTouchEvent(event);
        } else {
            result = !sceneOperated;
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The tap detector sees every event before dispatch, including events that a child or
            // the overlay consumes.
            gestureDetector.onTouchEvent(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable throwable) {
            Logger2.error("PreviewBigImgView", throwable.getMessage() == null ? "error while dispatchTouchEvent" : throwable.getMessage());
            return false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        super.requestDisallowInterceptTouchEvent(b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Boolean sceneOperated = null;
        if (overlay != null) {
            sceneOperated = overlay.onTouchEvent(event);
        }
        boolean result;
        // The view's own gesture handling runs only when there is no overlay or the overlay
        // returns null; otherwise the overlay's answer is returned.
        if (sceneOperated == null) {
            if (gestureConsumed) {
                // After a slide-up, the image is put back at offset 0,0 without animation and the
                // event is refused.
                moveDraggedImage(0, 0, false);
                result = false;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true keeps the rest of the gesture coming to this view.
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        // Any move stops a running image animation, so the drag starts from where
                        // the image currently is.
                        if (animateScalableImageView.isAnimating()) {
                            animateScalableImageView.stopAnimation(true);
                        }
                        // Slide-up needs vertical travel larger than horizontal and upward travel
                        // of at least the touch slop, e.g. touch-down at y 900 and now at 860 with
                        // a slop of 24; slideUpCallback then fires once per gesture.
                        if (Math.abs(rawY - touchDownY) > Math.abs(rawX - touchDownX) && !dragging
                                && touchDownY - rawY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            // 上滑
                            gestureConsumed = true;
                            if (assetEntry != null && slideUpCallback != null) {
                                try {
                                    slideUpCallback.accept(assetEntry);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                        // Drag-down starts after a downward travel of at least the touch slop, and
                        // never while the image is animating.
                        if (dragDownEnabled && !dragging) {
                            int dy = (int) (rawY - touchDownY);
                            if (dy >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                                if (!animateScalableImageView.isAnimating()) {
                                    dragging = true;
                                    animateScalableImageView.startAnimation();
                                }
                            }
                        }
                        // While dragging, the overlay is hidden and the image follows the finger
                        // by its offset from the touch-down point.
                        if (dragging) {
                            setOverlayVisibilityOnAnimatingOrDragDown(true);
                            int dx = (int) (rawX - touchDownX);
                            int dy = (int) (rawY - touchDownY);
                            moveDraggedImage(dx, dy, false);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release, a drag of less than a tenth of the view height animates back
                        // (under 200 px for a 2000 px view); a longer drag starts the exit
                        // animation.
                        if (animateScalableImageView.getCanvasDy() < viewHeight * 0.1f) {
                            moveDraggedImage(0, 0, true);
                        } else {
                            gotoState(PreviewState.ANIMATE_EXIT);
                        }
                        Logger2.debug("PreviewBigImgView", "action cancel / up");
                    // intend go through
                    default:
                        break;
                }
                // Every action except ACTION_DOWN reaches this line, so View's own handling, such
                // as click detection, still runs.
                result = super.onTouchEvent(event);
            }
        } else {
            result = sceneOperated;
        }

        return result;
    }

    /**
     * Dims the backdrop by at most a tenth: the offset is clamped to 0..10% of viewHeight, so for
     * a height of 2000 an offset of 150 gives 0.925 and any offset past 200 gives 0.9; upward
     * offsets give 1.
     */
    public void updateAlphaByOffset(int offsetY) {
        final int firstMaxOffsetY = (int) (viewHeight * 0.1f);
        float alpha = 1f - (float) Math.max(Math.min(offsetY, firstMaxOffsetY), 0) / viewHeight;
        updateAlpha(alpha);
    }

    /**
     * Places the image and overlay at absolute offset x,y from their rest position; canvasDx and
     * canvasDy hold the offset already applied. Expects overlay to be set.
     */
    public final void moveDraggedImage(int x, int y, boolean animated) {
        overlay.setOffset(x, y);
        if (!animated) {
            // Shifts the rect by the change from the previous offset, e.g. with canvasDy 40 and y
            // 100 the rect moves 60 px.
            animateScalableImageView.imageRect.offset(x - animateScalableImageView.canvasDx, y - animateScalableImageView.canvasDy);
            animateScalableImageView.canvasDx = x;
            animateScalableImageView.canvasDy = y;
            animateScalableImageView.postInvalidate();
            updateAlphaByOffset(animateScalableImageView.getCanvasDy());
        } else {
            // On the animated path, the backdrop alpha tracks the image offset on each frame, and
            // when the animation ends a finished drag clears dragging and brings the overlay back.
            AnimationProgressCallback callback =  progress -> updateAlphaByOffset(animateScalableImageView.getCanvasDy());
            AnimationEndAdapter listener = new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PreviewBigImgView.this.dragging) {
                        PreviewBigImgView.this.dragging = false;
                        setOverlayVisibilityOnAnimatingOrDragDown(false);
                    }
                }
            };
            // Animates from a copy of the current rect to the same rect shifted by the change in
            // offset, so imageRect itself is not moved here.
            Rect targetRect = new Rect(animateScalableImageView.imageRect);
            targetRect.offset(x - animateScalableImageView.canvasDx, y - animateScalableImageView.canvasDy);
            ThumbnailZoomAnimator animator = animateScalableImageView.animHelper;
            animator.sourceRect = new Rect(animateScalableImageView.imageRect);
            animator.targetRect = targetRect;
            animateScalableImageView.animHelper.animateTo(callback, listener);
            // The offsets are recorded at once, before the animation ends, so a later move is
            // measured from the target.
            animateScalableImageView.canvasDx = x;
            animateScalableImageView.canvasDy = y;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        super.setOnClickListener(onClickListener);
    }

    public void setOnSlideUpCallback(Consumer<AssetEntry> slideUpCallback) {
        this.slideUpCallback = slideUpCallback;
    }

    public void setOnUpdateAlphaCallback(Consumer<Float> alphaCallback) {
        this.alphaCallback = alphaCallback;
    }

    public AssetEntry getAssetEntry() {
        return assetEntry;
    }

    public int getPosition() {
        return position;
    }

    public void setAssetEntry(AssetEntry assetEntry) {
        this.assetEntry = assetEntry;
    }

    public void setPosition(int position) {
        // tvIndex must already be bound, so this needs onFinishInflate to have run.
        this.tvIndex.setText(position + "");
        this.position = position;
    }

    public void setBottomOverlayHeight(int height) {
        // The height is passed as progress only to overlays that implement ProgressListener; other
        // overlays ignore it.
        if (overlay instanceof ProgressListener) {
            ((ProgressListener) overlay).onProgress(height);
        }
    }

    public void setPreviewScalableCallback(ThumbnailRectProvider<AssetEntry> previewScalableCallback) {
        this.previewScalableCallback = previewScalableCallback;
    }

    /**
     * Also sets ready, so a first-start page is ready at once, while other pages wait for
     * setReady.
     */
    public void setIsFirstStart(boolean firstStart) {
        this.isFirstStart = firstStart;
        this.firstStart = firstStart;
        this.ready = firstStart;
    }

    public void setOnExitAnimationEnd(AnimationEndAdapter listener) {
        this.exitAnimationListener = listener;
    }

    /**
     * Records and publishes the new state before running its step, so subscribers see the state
     * first; several steps call gotoState again from their async results, which chains the states
     * together.
     */
    public final void gotoState(PreviewState state) {
        this.state = state;
        stateSubject.onNext(state);
        Logger2.debug("PreviewBigImgView", "goto state: " + state);
        switch (state) {
            case LOAD_360_THUMBNAIL: {
                boolean isGif = assetEntry.asset.isGif();
                // The requested size is the asset fitted into a square of thumbnailSize.
                showingAssetSize = AssetSize.fitSize(assetEntry.asset.getWidth(), assetEntry.asset.getHeight(),
                    thumbnailSize, thumbnailSize);
                Disposable disposable = loadThumbnail(showingAssetSize)
                    .doOnNext(bitmap -> {
                        Logger2.verbose("PreviewBigImgView", position + " onload: " + System.currentTimeMillis());
                    })
                    .doOnError(error -> {
                        animateScalableImageView.setVisibility(GONE);
                    })
                    .doOnNext(bitmap -> animateScalableImageView.setImage(bitmap,
                        assetEntry.asset.getWidth(), assetEntry.asset.getHeight(), isGif))
                    .doOnNext(bitmap -> {
                        // A loaded thumbnail cancels any pending fadeInTask before the next step
                        // runs.
                        removeCallbacks(fadeInTask);
                    })
                    .doOnNext(this::onThumbnail360Loaded)
                    .subscribe(b -> {}, error -> {
                        Logger2.error("PreviewBigImgView", "load 360p failed: " + error.getMessage());
                        if (error.getCause() instanceof GlideException) {
                            Logger2.error("PreviewBigImgView", ImageLoader.describeError((GlideException) error.getCause()));
                        }
                    });
                disposables.add(disposable);
                break;
            }
            case ANIMATE_ENTER: {
                // Without a thumbnail rect to zoom from, the page is shown at full alpha and goes
                // straight to the 1080 load; previewScalableCallback must be set here.
                Rect fromViewRect = previewScalableCallback.getThumbnailRect(assetEntry);
                if (fromViewRect == null) {
                    updateAlpha(1f);
                    gotoState(PreviewState.LOAD_1080_THUMBNAIL);
                } else {
                    PreviewAnimationEndListener enterListener = new PreviewAnimationEndListener(this);
                    // The zoom runs only when a bitmap is present and no enter animation is under
                    // way; otherwise this state does nothing more.
                    if (animateScalableImageView.bitmap != null && !animateScalableImageView.animating) {
                        animateScalableImageView.animating = true;
                        animateScalableImageView.finished = false;
                        Rect startRect = new Rect(fromViewRect);
                        int[] location = new int[2];
                        animateScalableImageView.getLocationOnScreen(location);
                        // The thumbnail rect is in screen coordinates; subtracting this view's
                        // screen location makes it local to the image view.
                        startRect.offset(-location[0], -location[1]);
                        Logger2.debug("AnimateScalableImageView", "final: " + animateScalableImageView.displayRect);
                        ThumbnailZoomAnimator animator = animateScalableImageView.animHelper;
                        Rect finalRect = animateScalableImageView.displayRect;
                        animator.sourceRect = startRect;
                        animator.targetRect = finalRect;
                        // Alpha rises through dragDownAlpha as the image zooms from the thumbnail
                        // rect to displayRect.
                        animator.animateTo(dragDownAlpha, enterListener);
                    } else {
                        Logger2.verbose("AnimateScalableImageView", "is showing, skip");
                    }
                }
                break;
            }
            case LOAD_1080_THUMBNAIL: {
                updateAlpha(1f);
                // The target is the asset fitted within 1080 by 1920; if it equals the size
                // already shown, no load is made.
                AssetSize showingAssetSize = AssetSize.fitSize(assetEntry.asset.getWidth(), assetEntry.asset.getHeight(), 1080, 1920);
                if (!this.showingAssetSize.equals(showingAssetSize)) {
                    boolean isGif = assetEntry.asset.isGif();
                    Disposable disposable = loadThumbnail(showingAssetSize).doOnNext(roundedBitmap -> {
                        animateScalableImageView.setImage(roundedBitmap, assetEntry.asset.getWidth(),   assetEntry.asset.getHeight(), isGif);
                    }).doOnNext(roundedBitmap -> {
                        this.showingAssetSize = showingAssetSize;
                    }).retry(1L, PreviewBigImgView::isRetryable).doOnNext(bitmap -> {
                        gotoState(PreviewState.LOAD_PREVIEW);
                    }).subscribeOn(EpSchedulers.background()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Bitmap>) roundedBitmap -> {}, (Consumer<Throwable>) Throwable::printStackTrace);
                    disposables.add(disposable);

                } else {
                    gotoState(PreviewState.LOAD_PREVIEW);
                }
                break;
            }
            case LOAD_PREVIEW: {
                // Only a ready page queues the scene load here; for other pages, setReady(true)
                // queues it later.
                if (ready) {
                    stateMachine.postTask(PreviewState.LOAD_PREVIEW, () -> {
                        stateMachine.runOrBlock(PreviewState.LOAD_PREVIEW, () -> {
                            realShowScene();
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    });
                }
                break;
            }
            case ANIMATE_EXIT: {
                // True only when an animation is running and finished is already set, meaning an
                // exit is in progress; in that case this state does nothing.
                boolean isAnimating = animateScalableImageView.isAnimating() && animateScalableImageView.finished;
                if (!isAnimating) {
                    Rect rect = previewScalableCallback == null ? null : previewScalableCallback.getThumbnailRect(assetEntry);
                    Bitmap currentBitmap = animateScalableImageView.bitmap;
                    // The zoom-out needs a thumbnail rect and a usable bitmap; without them, the
                    // exit listener is called at once with a null animator, so the listener must
                    // accept null.
                    boolean ok = rect != null && currentBitmap != null && !currentBitmap.isRecycled();
                    if (ok) {
                        if (animateScalableImageView.isAnimating()) {
                            animateScalableImageView.stopAnimation(false);
                        }
                        setOverlayVisibilityOnAnimatingOrDragDown(true);
                        // finished marks the exit as started, so a second ANIMATE_EXIT before the
                        // first one ends takes the skip branch.
                        if (animateScalableImageView.bitmap != null && !animateScalableImageView.finished) {
                            animateScalableImageView.finished = true;
                            animateScalableImageView.animating = false;
                            Rect endRect = new Rect(rect);
                            int[] location = new int[2];
                            animateScalableImageView.getLocationOnScreen(location);
                            endRect.offset(-location[0], -location[1]);
                            ThumbnailZoomAnimator animator = animateScalableImageView.animHelper;
                            animator.sourceRect = new Rect(animateScalableImageView.imageRect);
                            animator.targetRect = endRect;
                            // Zooms from the current image rect, including any drag offset, to the
                            // thumbnail rect in view-local coordinates, fading alpha through
                            // exitAlpha.
                            animateScalableImageView.animHelper.animateTo(exitAlpha, exitAnimationListener);
                        } else {
                            Logger2.verbose("AnimateScalableImageView", "is dismissing, skip");
                        }
                    } else {
                        Logger2.debug("PreviewBigImgView", "onexit without animation");
                        if (exitAnimationListener != null) {
                            exitAnimationListener.onAnimationEnd(null);
                        }
                    }
                }
                break;
            }
            case FINISH:
                Logger2.debug("PreviewBigImgView", "finished");
                break;

            default:
        }
    }

    public void setShowOverlaySubject(BehaviorSubject<Boolean> showOverlaySubject) {
        this.showOverlaySubject = showOverlaySubject;
    }

    public final void realShowScene() {
        // Runs only when overlay is non-null, overlay.isLoading() is false and the state is still
        // LOAD_PREVIEW, so a queued call that arrives after an exit does nothing.
        if (overlay == null || overlay.isLoading() || state != PreviewBigImgView.PreviewState.LOAD_PREVIEW) {
            return;
        }
        stateMachine.runOrBlock(PreviewState.LOAD_PREVIEW, () -> {
            progressBar.postDelayed(showProgressTask, 500L);
            Logger2.debug("PreviewBigImgView", assetEntry.getId() + " realShowScene");
            // loadOriginal reports success or failure: on true, the full scene is shown at the
            // asset's own size; on false, the current thumbnail is passed to showBitmap instead,
            // and nothing more happens if that bitmap is missing or recycled.
            overlay.loadOriginal(result -> {
                Logger2.debug("PreviewBigImgView", assetEntry.getId() + " loadPreview result:" + result);
                if (result) {
                    progressBar.removeCallbacks(showProgressTask);
                    progressBar.setVisibility(GONE);
                    AssetSize originSize = new AssetSize(assetEntry.asset.getWidth(), assetEntry.asset.getHeight());
                    showingAssetSize = originSize;
                    onPreviewReady();
                } else {
                    final Bitmap bitmap = animateScalableImageView.getBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        return Unit.INSTANCE;
                    }
                    overlay.showBitmap(bitmap, result1 -> {
                        Logger2.debug("PreviewBigImgView", assetEntry.getId() + " showByBitmap:" + result1);
                        if (result1) {
                            progressBar.removeCallbacks(showProgressTask);
                            progressBar.setVisibility(GONE);
                            onPreviewReady();
                        }
                        return Unit.INSTANCE;
                    });
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * true shows the thumbnail image and hides the overlay on the next pass of the message loop;
     * false queues, under LOAD_PREVIEW, a task that hides the image after 36 ms and calls
     * realShowScene again.
     */
    private void setOverlayVisibilityOnAnimatingOrDragDown(boolean isDragging) {
        if (isDragging) {
            animateScalableImageView.setVisibility(VISIBLE);
            if (overlay != null) {
                postDelayed(() -> {
                    Logger2.verbose("PreviewBigImgView", "hide scene");
                    overlay.hide();
                }, 0);
            }
        } else {
            stateMachine.postTask(PreviewState.LOAD_PREVIEW, () -> {
                postDelayed(() -> {
                    animateScalableImageView.setVisibility(INVISIBLE);
                }, 36);
                realShowScene();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Acts only while overlay.isLoading() is true: it sets full alpha, then hides the thumbnail
     * view after 300 ms for a VideoScene or on the next post otherwise, checking isLoading() again
     * when that runs.
     */
    public final void onPreviewReady() {
        if (overlay.isLoading()) {
            updateAlpha(1f);
            Logger2.debug("PreviewBigImgView", assetEntry.getId() + " hide animateScalableImage");
            if (overlay instanceof VideoScene) {
                postDelayed(() -> {
                    if (overlay.isLoading()) {
                        animateScalableImageView.setVisibility(GONE);
                    }
                }, 300);
            } else {
                post(() -> {
                    if (overlay.isLoading()) {
                        animateScalableImageView.setVisibility(GONE);
                    }
                });
            }
        } else {
            Logger2.debug("PreviewBigImgView", assetEntry.getId() + "onPreviewReady skip");
        }
    }

    @Override
    public AssetSize getShowingAssetSize() {
        return showingAssetSize;
    }

    public void setOverlayShown(Boolean it) throws Exception {
        overlay.setUserVisible(it);
    }

    /**
     * On first start with a rect provider, the 360 thumbnail leads to the enter zoom; otherwise
     * the image view starts its animation and the 1080 load follows directly.
     */
    public final void onThumbnail360Loaded(Bitmap bitmap) {
        if (firstStart && previewScalableCallback != null) {
            gotoState(PreviewState.ANIMATE_ENTER);
        } else {
            Logger2.debug("PreviewBigImgView", position + " load 360p end");
            animateScalableImageView.startAnimation();
            gotoState(PreviewState.LOAD_1080_THUMBNAIL);
        }
    }

    /**
     * true queues the scene load under LOAD_PREVIEW; false shows the thumbnail and hides the
     * overlay. Pages that are not on first start also go to full alpha here.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            if (ready) {
                stateMachine.postTask(PreviewState.LOAD_PREVIEW, () -> {
                    stateMachine.runOrBlock(PreviewState.LOAD_PREVIEW, () -> {
                        realShowScene();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                });
            }
        } else {
            setOverlayVisibilityOnAnimatingOrDragDown(true);
        }
        if (!isFirstStart) {
            updateAlpha(1f);
        }
    }

    /**
     * Makes the image view visible at once, then renders the bitmap through overlay.renderBitmap
     * on the background scheduler and delivers it on the main thread; overlay must be set by the
     * time of subscription.
     */
    public final Observable<Bitmap> loadThumbnail(AssetSize targetSize) {
        animateScalableImageView.setVisibility(VISIBLE);
        // Taken when the observable is built, so the logged cost includes any wait before
        // subscription.
        long time = System.currentTimeMillis();
        // Observable.just followed by map keeps the render lazy, so it runs again on each
        // subscription, which retry relies on.
        return Observable.just(assetEntry).map(entry -> {
            Logger2.debug("PreviewBigImgView", "showingAssetSize: " + targetSize);
            int width = targetSize.width;
            int height = targetSize.height;
            Logger2.debug("PreviewBigImgView",
                    " start loadThumbnail : " + "GlideAssetEntry: " + entry.getId() + ", " + width + ", " + height);
            return overlay.renderBitmap(targetSize);
        }).doOnNext(bitmap -> {
            Logger2.verbose("PreviewBigImgView", "load thumbnail cost:" + (System.currentTimeMillis() - time) + "ms");
        }).doOnNext(bitmap -> Logger2.debug("PreviewBigImgView", "load bitmap " + bitmap.getWidth() + ", " + bitmap.getHeight())).subscribeOn(EpSchedulers.background()).observeOn(AndroidSchedulers.mainThread());
    }
}
