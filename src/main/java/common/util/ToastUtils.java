package common.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Retry timing and stream closing for the transfer and sync code (the class name is the
 * callers'; the jobs are not toasts).
 */
public final class ToastUtils {
    /** Sync pushes are given up after this many failed tries. */
    public static final int MAX_PUSH_RETRIES = 5;

    private ToastUtils() {
    }

    /**
     * Wait before upload retry number {@code retryCount} (1 for the first retry): 1 s, 2 s, 4 s...
     * at most 30 s.
     */
    public static int getRetryDelay(int retryCount) {
        int step = Math.max(0, Math.min(retryCount - 1, 5));
        return Math.min(1000 << step, 30_000);
    }

    /**
     * Wait in ms before sync push try number {@code pushCount} (1 for the first failure): 2 s,
     * 4 s, 8 s...; -1 once {@link #MAX_PUSH_RETRIES} tries have failed, meaning give up.
     */
    public static long retryDelay(int pushCount) {
        if (pushCount > MAX_PUSH_RETRIES) {
            return -1L;
        }
        return 2000L << Math.max(0, pushCount - 1);
    }

    /** Closes the stream, ignoring null and any error while closing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Month and day of the timestamp in the device zone as month * 100 + day: Aug 15 is 815. */
    public static int monthDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Month and day of the timestamp in the Chinese lunar calendar as month * 100 + day: the lunar
     * Mid-Autumn day (8th month, 15th day) is 815.
     */
    public static int lunarMonthDay(long timestamp) {
        android.icu.util.ChineseCalendar calendar = new android.icu.util.ChineseCalendar();
        calendar.setTimeInMillis(timestamp);
        return (calendar.get(android.icu.util.ChineseCalendar.MONTH) + 1) * 100
                + calendar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }

    private static final OkHttpClient RANGE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Fetches bytes start..end (inclusive) of url; an end of 0 or less reads on to the end of the
     * file. A failed answer is thrown as an IOException.
     */
    public static ResponseBody requestRange(String url, long start, long end) throws IOException {
        String range = end > 0 ? "bytes=" + start + "-" + end : "bytes=" + start + "-";
        Response response = RANGE_CLIENT.newCall(
                new Request.Builder().url(url).header("Range", range).build()).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("range request failed: " + response.code() + " " + range);
        }
        return body;
    }

    /** Runs block and returns how long it took, in milliseconds. */
    public static double measureCost(kotlin.jvm.functions.Function0<kotlin.Unit> block) {
        long start = System.nanoTime();
        block.invoke();
        return (System.nanoTime() - start) / 1_000_000.0;
    }

    public static <T> java.util.List<T> arrayToList(T[] array) {
        return new java.util.ArrayList<>(java.util.Arrays.asList(array));
    }

    /** A null collection counts as empty. */
    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
    /** A debug line of the movie-template code. */
    public static void log(String msg) {
        app.util.Logger2.debug("SynoRio", msg);
    }

    /** An error line of the movie-template code. */
    public static void logError(String msg) {
        app.util.Logger2.error("SynoRio", msg);
    }

    /** An analytics event without parameters. */
    public static void logEvent(String event) {
        app.analytics.Analytics.logEvent(event);
    }

    /** Makes the folder at {@code path} when it is missing, with its parents when {@code parents}. */
    public static java.io.File ensureDir(String path, boolean parents) {
        java.io.File dir = new java.io.File(path);
        if (!dir.exists()) {
            if (parents) dir.mkdirs();
            else dir.mkdir();
        }
        return dir;
    }

    /** Writes the bitmap to {@code file} in the given format and quality; false when that fails. */
    public static boolean saveBitmap(android.graphics.Bitmap bitmap, java.io.File file, int quality,
                                     android.graphics.Bitmap.CompressFormat format) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            app.util.Logger2.error("SynoRio", e);
            return false;
        }
    }
    /** A debug line of the movie-template code. */
    public static void debug(String msg) {
        app.util.Logger2.debug("SynoRio", msg);
    }

    /** Makes the folder with its parents; with {@code clearOld} its old content is deleted first. */
    public static boolean mkdirs(String path, boolean clearOld) {
        java.io.File dir = new java.io.File(path);
        if (clearOld) kotlin.io.FilesKt.deleteRecursively(dir);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void showToast(android.content.Context context, CharSequence text) {
        app.util.ToastUtils.showToast(context, text);
    }

    public static void showToast(android.content.Context context, int resId) {
        app.util.ToastUtils.showToast(context, resId);
    }

    public static void showSafely(android.app.Dialog dialog) {
        app.util.ToastUtils.showSafely(dialog);
    }

    public static void dismissSafely(android.app.Dialog dialog) {
        app.util.ToastUtils.dismissSafely(dialog);
    }

    /** The share intent the share targets start from: one image (SEND) or more (SEND_MULTIPLE). */
    public static android.content.Intent buildShareTargets(int imageCount) {
        android.content.Intent intent = new android.content.Intent(imageCount > 1
                ? android.content.Intent.ACTION_SEND_MULTIPLE : android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        return intent;
    }

    /** Sends the image at {@code uri} with the share target's intent; nothing without a context or uri. */
    public static void shareImage(android.content.Context context, android.content.Intent intent, android.net.Uri uri) {
        if (context == null || uri == null) return;
        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            app.util.ToastUtils.showToast(context, e.getMessage());
        }
    }

    /** A new CV task of the given kind; its model paths are filled when it is made. */
    public static vision.task.CvTask<?> getTask(vision.task.CvTask.TaskType type) {
        switch (type) {
            case FaceVerifyTask: return new vision.task.FaceVerifyTask();
            case ClusterTask: return new vision.task.ClusterTask();
            case CategoryTask: return new vision.task.CategoryTask();
            case PornClassifierTask: return new vision.task.PornClassifierTask();
            case SimilarityTask: return new vision.task.SimilarityTask();
            case AfterEffectTask: return new vision.task.AfterEffectTask();
            case ColorParseTask: return new vision.task.ColorParseTask();
            case SimilarityClusterTask: return new vision.task.SimilarityClusterTask();
            case C2Task: return new vision.task.C2Task();
            default: return new vision.task.OcrTask();
        }
    }
}
