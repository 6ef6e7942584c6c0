/*
 * Glide bitmap transformation that copies the source into a pooled ARGB_8888 bitmap of the same
 * size and draws the drawable resource maskId over it. The drawable covers the whole bitmap, or
 * the maskBounds rectangle given as fractions of width and height. equals, hashCode and the disk
 * cache key depend on maskId only, so Glide treats two transformations with the same mask as the
 * same even if their maskBounds differ.
 */
package app.gallery.ui.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class MaskTransformation extends BitmapTransformation {
    /**
     * One paint shared by all instances, set up once in the static block.
     */
    public static Paint maskPaint;

    public Context context;

    public int maskId;

    /**
     * Fractional bounds from 0 to 1; null means the mask covers the whole bitmap.
     */
    public RectF maskBounds;

    public MaskTransformation(Context context, int maskId) {
        // looks up the Glide instance for this context
        Glide.get(context);
        // The application context is kept rather than the one passed in, and it is used to load
        // the drawable.
        this.context = context.getApplicationContext();
        this.maskId = maskId;
        this.maskBounds = null;
    }

    @Override // BitmapTransformation
    protected Bitmap transform(BitmapPool eVar, Bitmap bitmap, int outWidth, int outHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = eVar.get(width, height, Bitmap.Config.ARGB_8888);
        // The pooled bitmap is marked as having alpha, so transparent mask areas keep their
        // transparency.
        result.setHasAlpha(true);
        Drawable drawable = this.context.getResources().getDrawable(this.maskId);
        result.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, maskPaint);
        RectF rectF = this.maskBounds;
        if (rectF != null) {
            // Fractions are scaled and truncated. Example: bounds (0.5, 0, 1, 0.5) on a 200 by 100
            // bitmap give (100, 0, 200, 50).
            drawable.setBounds((int) (rectF.left * width), (int) (rectF.top * height), (int) (rectF.right * width), (int) (rectF.bottom * height));
        } else {
            drawable.setBounds(0, 0, width, height);
        }
        drawable.draw(canvas);
        return result;
    }

    @Override // Key
    public boolean equals(Object obj) {
        return obj instanceof MaskTransformation ? ((MaskTransformation) obj).maskId == this.maskId : false;
    }

    @Override // Key
    public int hashCode() {
        // Depends only on maskId, matching equals.
        return (this.maskId * 10) - 198830795;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MaskTransformation(maskId=");
        sb.append(this.maskId);
        sb.append(")");
        return sb.toString();
    }

    @Override // Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        StringBuilder sb = new StringBuilder("MaskTransformation");
        sb.append(this.maskId);
        // Example: maskId 42 writes the text MaskTransformation42 in Key.CHARSET, so the cached
        // result is tied to the mask id alone.
        messageDigest.update(sb.toString().getBytes(Key.CHARSET));
    }

    static {
        Paint paint = new Paint();
        maskPaint = paint;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }
}
