/*
 * Turns image files and video frames into size-limited bitmaps, applies EXIF-style orientation,
 * and either encodes the result as JPEG bytes or returns the frame with its rotation. For still
 * images, decodeSampledBitmap first decodes with a power-of-two sample factor, scaleBitmap then
 * limits the short and long sides, rotateBitmapFull applies the orientation, and the bitmap is
 * compressed at quality 75. For video, MediaMetadataRetriever grabs a frame and
 * calculateSampleSize gives an integer shrink factor. The frame is then either rotated and
 * encoded, or handed back with its rotation metadata. The two byte-array entry points are static
 * synchronized, so calls to them run one at a time on the class lock.
 */
package cn.lorriren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.util.Logger2;

import app.util2.StringHelper;

public final class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * The sample argument limits the short side and maxLong limits the long side, both passed
     * through to scaleBitmap. Returns null if decoding or rotation fails. With no rotation,
     * rotatedBitmap is the same object as bitmap.
     */
    public static synchronized byte[] loadImageAsJpeg(String path, int sample, int maxLong, int rotation) {
        Bitmap bitmap = decodeSampledBitmap(path, sample, maxLong);
        if (bitmap == null) {
            return null;
        }
        Bitmap rotatedBitmap = rotateBitmapFull(bitmap, rotation);
        if (rotatedBitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        // Both bitmaps are recycled only after compress, because the JPEG bytes are already in the
        // stream by then.
        bitmap.recycle();
        rotatedBitmap.recycle();
        return stream.toByteArray();
    }

    /**
     * A negative time lets the retriever choose a representative frame. Retriever errors are
     * swallowed, so when no frame is obtained the result is an empty array rather than null.
     */
    public static synchronized byte[] videoFrameAsJpeg(String path, int sample, int rotation) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            // ignore
        } finally {
            // Release failures are ignored so that a frame already grabbed is still encoded.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                // ignore
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int sampleWidth = height > width ? height : width;
            // Example: a 1920x1080 frame with sample 720 has a long side of 1920 > 720, giving
            // ceil(1920/720) = 3 and a 640x360 result.
            if (sampleWidth > sample) {
                int sampleTimes = calculateSampleSize(width, height, sample);
                Logger2.debug(TAG,"sample: " + sampleTimes);
                bitmap = Bitmap.createScaledBitmap(bitmap,
                                                   width / sampleTimes,
                                                   height / sampleTimes,
                                                   true);
            }

            if (bitmap == null) {
                return null;
            }

            bitmap = rotateBitmapFull(bitmap, rotation);
            if (bitmap == null) {
                return null;
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        }

        return stream.toByteArray();
    }

    /**
     * Despite the names, width and height reach scaleBitmap as the short-side and long-side
     * limits.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // The factor doubles until the pixel count drops below 1200*3888 = 4,665,600. Example:
        // 4000x3000 (12,000,000) gives factor 2 and 2000x1500, which stops the loop. If the bounds
        // decode fails, both outputs are -1, so the product is 1 and the loop is skipped.
        while (outWidth * outHeight >= 1200 * 3888) {
            inSampleSize *= 2;
            outWidth = options.outWidth / inSampleSize;
            outHeight = options.outHeight / inSampleSize;
        }

        // BitmapFactory honours the factor that the loop above keeps at a power of two.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        if (bitmap == null) {
            Logger2.error(TAG, "decode bitmap failed: " + path);
            return null;
        }

        bitmap = scaleBitmap(bitmap, width, height);

        return bitmap;
    }

    /**
     * The source argument caps the short side and target caps the long side. The input is returned
     * as-is when its long side already fits within source. Example with source 1080 and target
     * 1920: 4000x3000 first scales by 1080/3000 = 0.36, giving a long side of 1440 ≤ 1920, so the
     * result is 1440x1080. For 4000x1000 the short side already fits, but the long side 4000 >
     * 1920, so the scale becomes 0.48 and the result is 1920x480.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int source, int target) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        if (Math.max(width, height) <= source) {
            return origin;
        }
        int sampleShort = Math.min(width, height);
        int sampleLong = Math.max(width, height);
        Logger2.debug(TAG, "sampleShort: " + sampleShort);
        Logger2.debug(TAG, "sampleLong: " + sampleLong);
        float scale = 1;
        if (sampleShort > source) {
            scale = source * 1.0f / sampleShort;
            Logger2.debug(TAG, "first scale: " + scale);
        }
        int scaledLong = (int) (sampleLong * scale);
        Logger2.debug(TAG, "after scale long: " + scaledLong);
        if (scaledLong > target) {
            scale = target * 1.0f / sampleLong;
            Logger2.debug(TAG, "second scale: " + scale);
        }
        Logger2.debug(TAG, StringHelper.newBuilderWithString("after scale short: ").append((int)(scale * sampleShort)).toString());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The last argument enables filtering, so the downscale is smoothed. The origin bitmap is
        // left to the caller.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public static Bitmap rotateBitmapFull(Bitmap origin, int orientation) {
        return rotateBitmap(origin, orientation, null);
    }

    /**
     * The orientation is an ExifInterface constant, not degrees. The roi crop is applied together
     * with the rotation, and it is ignored entirely when the rotation is zero, since origin is
     * then returned uncropped.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int orientation, Rect roi) {
        float rotation = orientationToDegrees(orientation);
        if (rotation == 0.0f) {
            return origin;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        int x, y, w, h;
        if (roi != null) {
            x = roi.left;
            y = roi.top;
            w = roi.right - roi.left;
            h = roi.bottom - roi.top;
        } else {
            x = 0;
            y = 0;
            w = origin.getWidth();
            h = origin.getHeight();
        }
        return Bitmap.createBitmap(origin, x, y, w, h, matrix, true);
    }

    /**
     * Returns ceil(longSide / limit), with a minimum of 1. Example: 1000x3000 with limit 1280
     * gives ceil(2.34) = 3.
     */
    public static int calculateSampleSize(int width, int height, int inSampleSize) {
        int sampleSize = 1;
        int sampleWidth = height > width ? height : width;
        if (sampleWidth > inSampleSize) {
            sampleSize = (int) Math.ceil(sampleWidth * 1.0f / inSampleSize);
        }
        return sampleSize;
    }

    /**
     * The time in milliseconds becomes microseconds, and OPTION_CLOSEST_SYNC takes the nearest
     * sync frame. The rotation comes from metadata in degrees and is returned, not applied.
     */
    public static Pair<Bitmap, Integer> getVideoFrameWithRotation(String pathName,
                                                                  Integer timeMs, int sampleSize) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        int rotation = 0;
        int videoWidth = 0;
        int videoHeight = 0;

        try {
            retriever.setDataSource(pathName);
            bitmap = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            String rotationStr = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Logger2.verbose(TAG,"video rotation: " + rotationStr);
            if (rotationStr != null) {
                rotation = Integer.parseInt(rotationStr);
            }

            if (bitmap != null) {
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                Logger2.verbose(TAG,"video width: " + videoWidth + "| height : " + videoHeight);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Only IOException is caught here.
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }

        // A missing frame or one with zero size skips both scaling and the re-encode, so the raw
        // frame or null goes into the pair.
        if (bitmap != null && videoWidth != 0 && videoHeight != 0) {
            int sampleWidth = videoHeight > videoWidth ? videoHeight : videoWidth;
            if (sampleWidth > sampleSize) {
                int sampleTimes = calculateSampleSize(videoWidth, videoHeight, sampleSize);
                Logger2.debug(TAG,"sample: " + sampleTimes);
                bitmap = Bitmap.createScaledBitmap(bitmap,
                                                   videoWidth / sampleTimes,
                                                   videoHeight / sampleTimes,
                                                   true);
            }
            // copy the frame through a JPEG round trip
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The copy is decoded as ARGB_8888. If this decode fails, the pair carries a null
            // bitmap.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        }

        return Pair.create(bitmap, rotation);
    }

    /**
     * Maps only the three rotation constants. Mirrored and transposed values fall to 0, so they
     * get no rotation. A 270 rotation is returned as -90, which is the same turn.
     */
    public static float orientationToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90.0f;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180.0f;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return -90.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * The bitmap is cleared to transparent and an anti-aliased rounded rectangle is drawn as a
     * mask. Under SRC_IN, the source pixels are then kept only where the mask is drawn, so the
     * corners stay transparent. The input bitmap is not recycled.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundOffset) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectf = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectf, roundOffset, roundOffset, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
