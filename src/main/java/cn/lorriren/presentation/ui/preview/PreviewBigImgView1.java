/*
 * Full-screen preview page for one AssetEntry that stacks a zoomable thumbnail (ssiv), a
 * BigImageView for the original image, a PlayerView and an AnimateScalableImageView overlay used
 * for drag and exit animations. onInterceptTouchEvent and onTouchEvent share the down coordinates
 * and gesture flags: a mostly vertical downward drag past the touch slop, while no image is
 * zoomed, moves the overlay and fades the background with distance. On release the overlay either
 * snaps back or, past a tenth of the height, animates toward the rect from previewScalableCallback
 * and then notifies exitAnimationEndListener. While the overlay is in use the other visible
 * children are hidden and afterwards restored. Views are bound in onFinishInflate, so members
 * touching them need inflation done.
 */
package cn.lorriren.presentation.ui.preview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.presentation.ui.anim.AnimationEndListener;
import app.core.presentation.ui.preview.AssetSize;
import app.core.presentation.ui.preview.OriginalImageLoaderCallback;
import app.core.presentation.ui.preview.PreviewGestureListener;
import app.core.presentation.ui.preview.PreviewImageViewFactory;
import app.core.presentation.ui.preview.PreviewItemView;
import app.core.presentation.ui.preview.PreviewScalableCallback;
import app.core.presentation.ui.preview.PreviewStateChangedListener;
import app.core.presentation.ui.preview.ProgressListener;
import app.core.presentation.ui.preview.gesture.GestureRecognizer;
import app.core.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryPresenter;
import cn.lorriren.presentation.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.view.BigImageView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import r2.a.u.b;
import r2.a.w.e;

public class PreviewBigImgView1 extends FrameLayout implements PreviewItemView {

    private static final String TAG = "PreviewBigImgView";
    /**
     * Fraction of viewHeight a downward drag must reach at release to exit instead of snapping
     * back; the background also fades to zero over this same distance.
     */
    private static final float AUTO_EXIT_DISTANCE_PERCENT = 0.1f;

    @BindView(R.id.animation_view)
    public AnimateScalableImageView animateScalableImageView;
    @BindView(R.id.big_image_view)
    public BigImageView bigImageView;
    @BindView(R.id.player_view)
    public PlayerView playerView;
    @BindView(R.id.thumbnail_scale_image)
    public EpSSIV ssiv;
    @BindView(R.id.index)
    public TextView tvIndex;
    @BindView(R.id.btn_show_original_image)
    public Button btnShowOriginalImage;

    public b disposables = new b();
    /**
     * Height from onSizeChanged; the exit threshold and the fade are derived from it, so both rely
     * on the view having been laid out.
     */
    public int viewHeight;
    public AssetEntry assetEntry;
    /**
     * Last clamped background alpha in 0..1, which alphaListener reads as the starting value of
     * the exit fade.
     */
    public float backgroundAlpha;

    public AnimationEndListener exitAnimationEndListener;
    public e<Float> onUpdateAlphaCallback;
    public View.OnClickListener clickListener;

    /**
     * Whether the overlay was already visible before a drag or animation hid the siblings, so the
     * restore can put it back as it was.
     */
    public boolean overlayVisibleBeforeDrag;

    public ProgressListener alphaListener;
    public AssetSize assetSize;

    /**
     * Children hidden while the overlay is in use; the restore branch shows them again and empties
     * the list.
     */
    public List<View> hiddenSiblingViews = new ArrayList<>();
    public GestureDetector gestureDetector;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, recorded in onInterceptTouchEvent and used
     * by both touch methods to measure drag distance and direction.
     */
    public float downRawX;
    public float downRawY;
    /**
     * True from the start of a drag until a finished snap-back or a second finger ends it.
     */
    public boolean dragging;
    /**
     * Set once a second pointer lands on the overlay and kept for the rest of the gesture; only
     * the next ACTION_DOWN in onInterceptTouchEvent clears it.
     */
    public boolean interceptedMultiTouch = false;

    public int position;
    public PreviewScalableCallback<AssetEntry> previewScalableCallback;
    /**
     * Set by the show-original button; it keeps the overlay visible when visibility is restored
     * after a drag.
     */
    public boolean originalImageRequested;

    public PreviewBigImgView1(Context context) {
        this(context, null);
    }

    public PreviewBigImgView1(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PreviewBigImgView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new r2.a.b0.b<>();
    }

    public static boolean disallowInterceptOnDown(View view, MotionEvent event) {
        Logger.log(TAG, event.toString());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Asking the parent not to intercept on ACTION_DOWN keeps the whole gesture on the
            // button; returning false lets the button still handle the event and its click.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    public static void setOverlayVisibility(PreviewBigImgView1 itemView, boolean invisible) {
        itemView.setOverlayVisibilityOnAnimatingOrDragDown(invisible);
    }

    @Override
    public AssetSize getShowingAssetSize() {
        return null;
    }

    public AssetEntry getAssetEntry() {
        return assetEntry;
    }

    public void setAssetEntry(AssetEntry assetEntry) {
        this.assetEntry = assetEntry;
    }

    public int getPosition() {
        return position;
    }

    public void setPreviewScalableCallback(PreviewScalableCallback<AssetEntry> previewScalableCallback) {
        this.previewScalableCallback = previewScalableCallback;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposables.dispose();
        // bigImageView is checked because it is only set once binding has run.
        if (bigImageView != null) {
            bigImageView.cancel();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, since every following line uses the bound views.
        ButterKnife.bind(this, this);

        setClipChildren(true);
        // The page starts with a fully transparent background.
        setBackgroundAlpha(0);

        // The same detector is handed to ssiv and is also consulted first in onTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new PreviewGestureListener(this));
        ssiv.setDetector(gestureDetector);

        ssiv.setMinimumDpi(80);
        ssiv.setDoubleTapZoomDpi(80);

        ProgressListener dragAlphaListener = fraction -> {
            if (backgroundAlpha < 1.0F) {
                setBackgroundAlpha(fraction);
            }
        };
        // Serves as the progress callback of the exit animation and scales the current alpha by
        // what is left, e.g. alpha 0.8 at fraction 0.5 gives 0.4. Because it reads the field that
        // setBackgroundAlpha writes, each later call starts from the reduced value.
        alphaListener = fraction -> setBackgroundAlpha((1.0F - fraction) * backgroundAlpha);
        btnShowOriginalImage.setOnTouchListener(PreviewBigImgView1::disallowInterceptOnDown);
        // Uses whatever clickListener holds at this point; a later setOnClickListener call updates
        // the field and this view only, not the overlay.
        animateScalableImageView.setOnClickListener(clickListener);
        ssiv.setOnStateChangedListener(new PreviewStateChangedListener(this));
        // Showing the original hides the button, marks originalImageRequested, drops ssiv from the
        // layout and loads the original URI into bigImageView; with no assetEntry, only the button
        // is hidden.
        btnShowOriginalImage.setOnClickListener(v -> {
            btnShowOriginalImage.setVisibility(GONE);
            AssetEntry asset = assetEntry;
            if (asset != null) {
                originalImageRequested = true;
                Uri uri = AssetEntryPresenter.getAssetOriginalUri(asset);
                removeView(ssiv);
                bigImageView.setVisibility(VISIBLE);
                bigImageView.showImage(uri);
                Logger.log(TAG, "load by bigImageView" + uri.toString());
                bigImageView.setImageLoaderCallback(new OriginalImageLoaderCallback(this));
            }
        });
        bigImageView.setImageViewFactory(new PreviewImageViewFactory(ssiv));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // On down, this view intercepts only when neither the thumbnail nor the player is
                // visible; the stored down point and the cleared multi-touch flag start the new
                // gesture for both touch methods.
                intercept = ssiv.getVisibility() != VISIBLE && playerView.getVisibility() != VISIBLE;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                interceptedMultiTouch = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float rawY = event.getRawY();
                float rawX = event.getRawX();
                float absYDelta = Math.abs(rawY - downRawY);
                float absXDelta = Math.abs(rawX - downRawX);
                // Only a mostly vertical move changes the result. For example, down at (100,200)
                // and a move to (110,260) give dy 60 > dx 10, so the move is taken unless an image
                // is zoomed; horizontal moves keep the value from super.
                if (absYDelta > absXDelta) {
                    intercept = !isImageZoomed();
                }
                break;
            }
            default: {
                // Any other action, including up and pointer changes, is intercepted only while
                // the thumbnail is visible.
                intercept = ssiv.getVisibility() == VISIBLE;
                break;
            }
        }
        return intercept;
    }

    @Override
    public void onSizeChanged(int w, int h, int old1, int old2) {
        super.onSizeChanged(w, h, old1, old2);
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The gesture detector gets the first look, and any event it consumes skips the drag
        // logic.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // A second pointer counts only while the overlay is showing and neither the original image
        // nor the player is.
        boolean multipleTouchEvent = bigImageView.getVisibility() != VISIBLE
                && animateScalableImageView.getVisibility() == VISIBLE
                && playerView.getVisibility() != VISIBLE && event.getPointerCount() > 1;

        if (multipleTouchEvent) {
            interceptedMultiTouch = true;
        }

        // Once flagged, every further event snaps the overlay to its rest position without
        // animation, ends any drag with the siblings restored, and returns false.
        if (interceptedMultiTouch) {
            translateImage(0, 0, false);
            if (dragging) {
                dragging = false;
                setOverlayVisibilityOnAnimatingOrDragDown(false);
            }
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                Logger.log(TAG, "action down");
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                float rawY = event.getRawY();
                float rawX = event.getRawX();

                // A zoomed image keeps its own panning, so no drag starts or continues.
                if (isImageZoomed()) {
                    return false;
                }

                if (animateScalableImageView.isAnimating()) {
                    animateScalableImageView.cancelAnimation(true);
                }

                float absYDelta = Math.abs(rawY - downRawY);
                float absXDelta = Math.abs(rawX - downRawX);

                // A mostly vertical move at least one touch slop above the down point is skipped,
                // so moving up leaves the overlay where it is.
                if (absYDelta > absXDelta) {
                    if (downRawY - rawY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        break;
                    }
                }

                // A drag starts once the finger is a touch slop below the down point and no
                // animation runs. With a slop of 24 px and down at y 200, reaching y 230 gives 30
                // >= 24, so the overlay is shown and the siblings are hidden.
                if (!dragging && rawY - downRawY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && !animateScalableImageView.isAnimating()) {
                    dragging = true;
                    animateScalableImageView.startDrag();
                    setOverlayVisibilityOnAnimatingOrDragDown(true);
                }

                if (dragging) {
                    // The offset is measured from the down point, not from the previous move, so
                    // the overlay follows the finger in both axes.
                    translateImage((int) (rawX - downRawX), (int) (rawY - downRawY), false);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A release short of a tenth of the height animates back. With viewHeight 2000 the
                // threshold is 200 px, so a canvas dy of 150 snaps back and one of 250 tries to
                // exit.
                if (animateScalableImageView.getCanvasDy() < viewHeight * AUTO_EXIT_DISTANCE_PERCENT) {
                    translateImage(0, 0, true);
                } else if (!(animateScalableImageView.isAnimating() && animateScalableImageView.exiting)) {
                    boolean exit = false;
                    if (previewScalableCallback != null) {
                        Rect newPositionRect = previewScalableCallback.getPositionRect(assetEntry);
                        AnimateScalableImageView view = animateScalableImageView;
                        boolean hasBitmap = view.bitmap != null && !view.bitmap.isRecycled();
                        // The animated exit needs both a target rect for the asset and a bitmap
                        // that is present and not recycled. A running animation is cancelled
                        // first, and the break leaves the switch.
                        if (newPositionRect != null && hasBitmap) {
                            if (animateScalableImageView.isAnimating()) {
                                animateScalableImageView.cancelAnimation(false);
                            }
                            setOverlayVisibilityOnAnimatingOrDragDown(true);
                            exit = true;
                            animateScalableImageView.animateExit(newPositionRect, alphaListener, exitAnimationEndListener);
                            Logger.log(TAG, "action cancel / up");
                            break;
                        }
                    }

                    // Without an animated exit the end listener is called at once with a null
                    // Animator, so it must accept null.
                    if (!exit) {
                        Logger.log(TAG, "onexit without animation");
                        if (exitAnimationEndListener != null) {
                            exitAnimationEndListener.onAnimationEnd(null);
                        }
                    }
                }
                Logger.log(TAG, "action cancel / up");
                break;
            }

            default: {
                break;
            }
        }
        return super.onTouchEvent(event);

    }

    public void setAssetDetailInfo(AssetEntry assetEntry) {
        throw null;
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        // The value is clamped to 0..1 and mapped to 0..255 by truncation, e.g. 1.3 becomes 255
        // and 0.5 becomes 127. mutate keeps the change off other users of the same drawable, and a
        // background drawable must be set.
        backgroundAlpha = Math.max(0, Math.min(1f, backgroundAlpha));
        this.backgroundAlpha = backgroundAlpha;
        getBackground().mutate().setAlpha((int) (backgroundAlpha * 255));
        // Exceptions from onUpdateAlphaCallback are caught and printed, so a throwing callback
        // does not propagate out of this setter.
        try {
            if (onUpdateAlphaCallback != null) {
                onUpdateAlphaCallback.a(backgroundAlpha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGestureRecognizer(GestureRecognizer gestureRecognizer) {
    }

    public void setIsFirstStart(boolean isFirstStart) {
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        // Kept so that onFinishInflate can pass the same listener to the overlay.
        clickListener = listener;
        super.setOnClickListener(listener);
    }

    public void setOnExitAnimationEnd(AnimationEndListener listener) {
        exitAnimationEndListener = listener;
    }

    public void setOnUpdateAlphaCallback(e<Float> callback) {
        onUpdateAlphaCallback = callback;
    }

    public void setPosition(int i) {
        // tvIndex must already be bound, so this is for use after inflation.
        tvIndex.setText(String.valueOf(i));
        position = i;
    }

    public void setShowOverlaySubject(r2.a.b0.a<Boolean> showOverlaySubject) {
    }

    public void setThumbnailSize(int thumbnailSize) {
    }

    public void updateAlphaByDrag(int canvasDy) {
        // The alpha fades linearly over the exit threshold. With viewHeight 1000 the threshold is
        // 100, so dy 40 gives 1 - 40/100 = 0.6, dy 150 clamps to 100 and gives 0, and a negative
        // dy clamps to 0 and gives 1.
        float fraction = 1f - Math.max(Math.min(canvasDy, (int) (viewHeight * AUTO_EXIT_DISTANCE_PERCENT)), 0) / (viewHeight * AUTO_EXIT_DISTANCE_PERCENT);
        setBackgroundAlpha(fraction);
    }

    /**
     * With invisible true, shows the overlay and hides the other visible children shortly after;
     * with false, undoes that using the state saved by the first call, so the two calls must come
     * in that order.
     */
    private void setOverlayVisibilityOnAnimatingOrDragDown(boolean invisible) {
        if (invisible) {
            // animateScalableImageView的visible状态用于作为是否已经开始动画和拖动的标志
            overlayVisibleBeforeDrag = animateScalableImageView.getVisibility() == VISIBLE;
            Logger.log(TAG, "before drag down, animateScalableView is " + overlayVisibleBeforeDrag);
            animateScalableImageView.setVisibility(View.VISIBLE);

            // Hide the other visible children one frame (16 ms) later
            hiddenSiblingViews.clear();
            // The siblings are recorded only when the posted task runs, so a restore before then
            // has none of them to show again.
            postDelayed(() -> {
                for (int i = 0; i < getChildCount(); i++) {
                    View subView = getChildAt(i);
                    if (subView != animateScalableImageView && subView.getVisibility() == VISIBLE) {
                        subView.setVisibility(INVISIBLE);
                        hiddenSiblingViews.add(subView);
                    }
                }
            }, 16L);
        } else {
            // 用于在整个操作之后恢复状态
            animateScalableImageView.setVisibility(overlayVisibleBeforeDrag || originalImageRequested ? VISIBLE : INVISIBLE);
            Logger.log(TAG, "after restore visibility, animateScalableView is " + (animateScalableImageView.getVisibility() == VISIBLE));
            // Removing through the iterator empties the list as each view is shown again.
            Iterator<View> iterator = hiddenSiblingViews.iterator();
            while (iterator.hasNext()) {
                View next = iterator.next();
                next.setVisibility(VISIBLE);
                iterator.remove();
            }
        }
    }

    /**
     * 使动画显示的缩略图移动
     *
     * @param moveX    X方向的坐标偏移量
     * @param moveY    Y方向的坐标偏移量
     * @param animated 是否使用动画
     */
    public final void translateImage(int moveX, int moveY, boolean animated) {
        // Moves are absolute from the rest position: the rect is shifted by the difference from
        // the stored offset, so with offsetX 10 a call with moveX 25 shifts it by 15 and stores
        // 25.
        if (!animated) {
            AnimateScalableImageView view = animateScalableImageView;
            view.drawRect.offset(moveX - view.offsetX, moveY - view.offsetY);
            view.offsetX = moveX;
            view.offsetY = moveY;
            // postInvalidate redraws the overlay, and the background alpha follows the new canvas
            // dy.
            animateScalableImageView.postInvalidate();
            updateAlphaByDrag(animateScalableImageView.getCanvasDy());
        } else {
            // The animated path refreshes the alpha on each update and, if a drag is still marked
            // when it ends, clears dragging and restores the hidden siblings.
            animateScalableImageView.animateTo(moveX, moveY, dynamicAnimation -> {
                updateAlphaByDrag(animateScalableImageView.getCanvasDy());
            }, new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (dragging) {
                        dragging = false;
                        setOverlayVisibility(PreviewBigImgView1.this, false);
                    }
                }
            });
        }
    }

    public final boolean isImageZoomed() {
        // Either the original's image view or the thumbnail counts; hasPanRemaining treats a null
        // result from getSSIV as not zoomed.
        if (hasPanRemaining(bigImageView.getSSIV()) || hasPanRemaining(ssiv)) {
            return true;
        }
        return false;
    }

    public final boolean hasPanRemaining(SubsamplingScaleImageView subsamplingScaleImageView) {
        if (subsamplingScaleImageView != null && subsamplingScaleImageView.getVisibility() == VISIBLE) {
            RectF rectF = new RectF();
            subsamplingScaleImageView.getPanRemaining(rectF);
            // getPanRemaining fills the rect with how far the image can still pan toward each
            // edge. More than 10 px on any side counts as zoomed, and a hidden or null view never
            // does.
            if (rectF.left > 10 || rectF.top > 10 || rectF.right > 10 || rectF.bottom > 10) {
                return true;
            }
        }
        return false;
    }
}
