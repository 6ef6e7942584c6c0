/*
 * Draws a wrapped drawable, then paints a filled right triangle of the given color and size into
 * the canvas's top-right corner.
 */
package app.image.glide.badge;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

@SuppressLint("RestrictedApi")
public final class CornerBadgeDrawable extends DrawableWrapper {
    public final int size;
    public final Path trianglePath;

    public final Matrix canvasMatrix = new Matrix();
    public final Matrix invertedMatrix = new Matrix();
    public final Paint paint = new Paint();

    public CornerBadgeDrawable(Drawable drawable, int color, int size) {
        super(drawable);
        this.size = size;
        paint.setColor(color);

        float width = size;
        // The corners are (0,0), (size,0) and (size,size), so the right angle sits at the
        // top-right, e.g. size 48 covers a 48-pixel corner.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, width);
        path.close();
        trianglePath = path;
    }

    @SuppressLint("CanvasSize")
    @Override
    public void draw(Canvas canvas) {
        getWrappedDrawable().draw(canvas);

        // We create a path relative to the canvas coordinates. But the drawable is pre-transformed,
        // so we reverse it before drawing and repair it again after the drawing.
        int save = canvas.save();
        canvas.getMatrix(canvasMatrix);
        canvasMatrix.invert(invertedMatrix);
        // Concatenating the inverse cancels the current transform, so the badge keeps a fixed
        // pixel size whatever scaling the wrapped drawable was given.
        canvas.concat(invertedMatrix);

        // Shifting by width minus size puts the triangle flush against the canvas's right edge.
        canvas.translate(canvas.getWidth() - size, 0f);
        canvas.drawPath(trianglePath, paint);

        canvas.restoreToCount(save);
    }
}
