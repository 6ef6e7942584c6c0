/*
 * Draws a bitmap into a View and prepares a zoom transition between the image bounds and the area
 * the image occupies inside the view. setImage records the bitmap and its logical size, sets
 * scale, and calls updateDisplayRect, which fits the image into the view and caps it at imageWidth
 * and imageHeight times scale; onSizeChanged repeats that fit. srcRect and destRect are the same
 * objects handed to ThumbnailZoomAnimator in the constructor, so whatever the helper writes into
 * them is exactly what onDraw draws. startAnimation does nothing until setImage has stored a
 * bitmap.
 */
package cn.lorriren.presentation.ui.preview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.ui.preview.ThumbnailZoomAnimator;
import app.util.Logger2;

public class AnimateScalableImageView extends View {
  /**
   * Set by startAnimation to block a second start; isAnimating reads the helper's ValueAnimator
   * instead of this flag.
   */
  public volatile boolean animating;
  public volatile boolean finished;
  /**
   * Pixels per logical image pixel: display dpi divided by a minimum dpi (setMinimumDpi), or a
   * cover-fit ratio when setImage gets fitView.
   */
  public float scale;
  public ThumbnailZoomAnimator animHelper;
  public Bitmap bitmap;
  public Paint paint;
  public Rect srcRect;
  public Rect destRect;
  public int canvasDy;
  public int canvasDx;
  public Rect imageRect;
  public Rect displayRect;
  public PaintFlagsDrawFilter drawFilter;
  public int imageWidth;
  public int imageHeight;
  private static final Rect BACKUP_RECT = new Rect(0, 0, 0, 0);
  public final Rect viewRect;
  public boolean fitView;

  public AnimateScalableImageView(Context context) {
    this(context, null);
  }

  public AnimateScalableImageView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public AnimateScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.paint = new Paint();
    this.destRect = new Rect();
    this.srcRect = new Rect();
    this.imageRect = new Rect();
    this.displayRect = new Rect();
    this.drawFilter = new PaintFlagsDrawFilter(0, 3);
    this.viewRect = new Rect();
    this.setMinimumDpi(80);
    this.animHelper = new ThumbnailZoomAnimator(this, this.destRect, this.srcRect);
  }

  /**
   * Example: xdpi 400 and ydpi 420 average to 410, and 410 / 80 gives scale 5.125, so a 100 x 50
   * image may grow to at most 513 x 256 pixels in updateDisplayRect.
   */
  public final void setMinimumDpi(int dpi) {
    DisplayMetrics metrics = this.getResources().getDisplayMetrics();
    float averageDpi = (metrics.xdpi + metrics.ydpi) / (float) 2;
    this.scale = averageDpi / (float) dpi;
  }

  public boolean isAnimating() {
    ValueAnimator animator = this.animHelper.animator;
    return animator != null && animator.isRunning();
  }

  public void startAnimation() {
    if (this.bitmap == null) {
      return;
    }

    if (this.animating) {
      return;
    }

    this.animating = true;
    this.finished = false;
    ThumbnailZoomAnimator helper = this.animHelper;
    helper.targetRect = this.displayRect;
    helper.sourceRect = new Rect();
    // apply the end state of the transition (fraction 1.0)
    helper.interpolateRect(1.0F, helper.targetRect, helper.sourceRect, helper.startRect);
    ThumbnailZoomAnimator.fitInside(helper.currentRect, helper.startRect, helper.endRect);
    helper.targetView.invalidate();
  }

  public void setImage(Bitmap bitmap, int imageWidth, int imageHeight, boolean fitView) {
    if (bitmap != null && !bitmap.isRecycled()) {
      this.bitmap = bitmap;
      this.imageWidth = imageWidth;
      this.imageHeight = imageHeight;
      // A zero or negative size in either dimension falls back to the bitmap's own pixel size.
      if (imageWidth <= 0 || imageHeight <= 0) {
        this.imageWidth = this.bitmap.getWidth();
        this.imageHeight = this.bitmap.getHeight();
      }
      this.fitView = fitView;
      // Uses viewRect as last set by updateDisplayRect, which runs only after this line, so before
      // the first layout viewRect is empty and scale becomes 0. Example: view 1080 x 1920 and
      // image 1000 x 1000 give max(1.08, 1.92) = 1.92.
      if (fitView) {
        this.scale = Math.max(this.viewRect.width() / (float) this.imageWidth, this.viewRect.height() / (float) this.imageHeight);
      }

      this.imageRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
      this.animHelper.currentRect = this.imageRect;
      ThumbnailZoomAnimator.fitInside(this.imageRect, this.animHelper.startRect, this.animHelper.endRect);
      this.updateDisplayRect();
      this.invalidate();
    }
  }

  public final void updateDisplayRect() {
    this.viewRect.set(0, 0, this.getWidth(), this.getHeight());
    ThumbnailZoomAnimator.fitInside(this.viewRect, this.imageRect, this.displayRect);
    // The fitted rect is shrunk around its centre when the scaled image is smaller; integer
    // halving can drop a pixel, e.g. w = 513 at centre 500 gives 244..756, width 512.
    int w = Math.min(Math.round((float) this.imageWidth * this.scale), this.displayRect.width());
    int h = Math.min(Math.round((float) this.imageHeight * this.scale), this.displayRect.height());
    if (w != this.displayRect.width() || h != this.displayRect.height()) {
      int cx = this.displayRect.centerX();
      int cy = this.displayRect.centerY();
      this.displayRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

  }

  public Bitmap getBitmap() {
    return this.bitmap;
  }

  public int getCanvasDy() {
    return this.canvasDy;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Dropping the reference makes onDraw draw nothing and startAnimation return early until
    // setImage runs again.
    this.bitmap = null;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (this.bitmap != null && !this.bitmap.isRecycled()) {
      canvas.setDrawFilter(this.drawFilter);
      canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
      canvas.drawBitmap(this.bitmap, this.srcRect, this.destRect, this.paint);
    } else if (this.bitmap != null && this.bitmap.isRecycled()) {
      Logger2.debug("AnimateScalableImageView", "recycled");
    }

  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.updateDisplayRect();
  }

  /**
   * With swapBuffer true, end() jumps to the final value and notifies listeners; otherwise
   * listeners are removed first so cancel() reports nothing to them.
   */
  public void stopAnimation(boolean swapBuffer) {
    ValueAnimator animator = this.animHelper.animator;
    if (animator != null && animator.isRunning()) {
      if (!swapBuffer) {
        this.animHelper.animator.removeAllListeners();
      } else {
        this.animHelper.animator.end();
      }
      this.animHelper.animator.cancel();
    }
  }
}
