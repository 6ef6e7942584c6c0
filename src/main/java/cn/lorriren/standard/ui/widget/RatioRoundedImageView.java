/*
 * Rounded image view that can fix one side from the other using a ratio attribute, and draws an
 * optional foreground drawable over the image. At most one of ratioByHeight and ratioByWidth may
 * be set, with -1 meaning unset. The foreground is wired into the view's drawable handling through
 * its callback, state, jump-to-state and verifyDrawable. Its bounds follow the view's size.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.lorriren.standard.ui.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class RatioRoundedImageView extends RoundedImageView {

  /**
   * -1 when the attribute is absent; only one of the pair may differ from -1.
   */
  public final float ratioByHeight;
  public final float ratioByWidth;
  public Drawable foreground;

  public RatioRoundedImageView(Context context) {
    this(context, null);
  }

  public RatioRoundedImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioRoundedImageView);
    ratioByHeight = ta.getFloat(R.styleable.RatioRoundedImageView_ratioByHeight, -1f);
    ratioByWidth = ta.getFloat(R.styleable.RatioRoundedImageView_ratioByWidth, -1f);
    Drawable drawable = ta.getDrawable(R.styleable.RatioRoundedImageView_android_foreground);
    if (drawable != null) {
      setForeground(drawable);
    }
    // Setting both ratios is rejected at construction, which throws before the TypedArray is
    // recycled.
    if (ratioByHeight != -1f && ratioByWidth != -1f) {
      throw new IllegalStateException(
          "can not use ratioByWidth and ratioByHeight at sametime");
    }
    ta.recycle();
  }

  @Override
  public void setForeground(Drawable drawable) {
    // Passing the current drawable again returns without re-registering it or requesting layout.
    if (foreground == drawable) {
      return;
    }

    if (foreground != null) {
      // Detaching the old drawable stops it from invalidating or scheduling animation frames on
      // this view.
      foreground.setCallback(null);
      unscheduleDrawable(foreground);
    }

    foreground = drawable;

    if (foreground != null) {
      foreground.setCallback(this);
      if (foreground.isStateful()) {
        // A stateful foreground is brought to the current state at once instead of waiting for the
        // next state change.
        foreground.setState(getDrawableState());
      }
    }

    requestLayout();
    invalidate();
  }

  /**
   * The foreground is drawn after super.draw, so it covers the image.
   */
  @Override public void draw(Canvas canvas) {
    super.draw(canvas);
    if (foreground != null) {
      foreground.draw(canvas);
    }
  }

  @Override public void drawableStateChanged() {
    super.drawableStateChanged();
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(getDrawableState());
    }
  }

  @Override public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foreground != null) {
      foreground.jumpToCurrentState();
    }
  }

  @Override public boolean verifyDrawable(Drawable who) {
    // Without this, invalidation requests from the foreground drawable would not be accepted by
    // the view.
    return super.verifyDrawable(who) || who == foreground;
  }

  @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (foreground != null) {
      // Bounds cover the whole view and are updated whenever the size changes.
      foreground.setBounds(0, 0, w, h);
      invalidate();
    }
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Strip the mode bits to get the plain sizes
    int widthSize = widthMeasureSpec & 0x3fffffff;
    int heightSize = heightMeasureSpec & 0x3fffffff;
    int width = widthMeasureSpec, height = heightMeasureSpec;
    // ratioByHeight gives width = height × ratio, rounded. Example: height 100 at 1.5 gives width
    // 150. Adding 0x40000000 to the plain sizes sets EXACTLY mode.
    if (ratioByHeight != -1) {
      width = (int) (heightSize * ratioByHeight + .5f) + 0x40000000;
      height = heightSize + 0x40000000;
    } else if (ratioByWidth != -1) {
      // Example: width 200 at ratioByWidth 0.5 gives 200 × 0.5 + 0.5 = 100.5, truncated to height
      // 100.
      height = (int) (widthSize * ratioByWidth + .5f) + 0x40000000;
      width = widthSize + 0x40000000;
    }
    if (foreground != null) {
      foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
      invalidate();
    }
    // Without a ratio the parent's specs pass through unchanged.
    super.onMeasure(width, height);
  }
}
