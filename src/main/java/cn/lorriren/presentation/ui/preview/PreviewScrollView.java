/*
 * Wraps a PreviewBigImgView in a ScrollView and takes over the touch stream only for an upward,
 * mostly vertical swipe measured from the touch-down point, so the scroll view scrolls on slide-up
 * while other gestures stay with the preview. Click listeners are forwarded to the preview view,
 * so the binding in onFinishInflate must run before setOnClickListener is called.
 */
package cn.lorriren.presentation.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.R;

import app.ui.preview.ThumbnailRectProvider;

public class PreviewScrollView extends ScrollView {
    @BindView(R.id.preview_big_image)
    public PreviewBigImgView previewBigImgView;

    @BindView(R.id.asset_detail)
    public ViewStub assetDetailStub;

    public float lastTouchY;
    public float lastTouchX;
    public final int touchSlop;

    public void setPosition(int position) {
    }

    public void setFirstStart(boolean firstStart) {
    }

    public PreviewScrollView(Context context) {
        this(context, null);
    }

    public PreviewScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PreviewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called so that ScrollView still tracks each event; its result is ignored.
        super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = ev.getRawX();
                lastTouchY = ev.getRawY();
                // Down is never intercepted, so the preview child always sees the start of the
                // gesture.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                // Intercepts when vertical travel exceeds horizontal and the finger has moved up
                // by more than touchSlop, e.g. with a slop of 24, down at y 800 and now at y 770
                // with 5 px sideways, dy is 30 > 24.
                if (Math.abs(rawX - lastTouchX) < Math.abs(rawY - lastTouchY)) {
                    float dy = lastTouchY - rawY;
                    if (dy > touchSlop) {
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:

            default:
                break;
        }
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so that later moves arrive here for ScrollView's scrolling.
                return true;
            case MotionEvent.ACTION_MOVE:
                float rawY = ev.getRawY();
                if (lastTouchY > rawY) {
                    // 上滑
                }
            case MotionEvent.ACTION_UP:
            default:
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        previewBigImgView.setOnClickListener(onClickListener);
    }

    public void setPreviewScalableCallback(ThumbnailRectProvider<AssetEntry> provider) {
    }
}
