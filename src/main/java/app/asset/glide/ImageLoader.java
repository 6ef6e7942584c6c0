/*
 * Configures Glide for the app and supplies its shared request options. initGlide() sizes the
 * memory caches from the heap limit, puts the disk cache in a glide folder under the external
 * cache, calls Glide.init, then adds GlideAssetEntry loaders and routes GlideUrl loads through
 * HttpClientHolder's client. loadImage() skips empty URLs and contexts whose Activity is finishing
 * or destroyed; findActivity supplies that Activity by unwrapping ContextWrapper chains. The
 * option getters return a fresh RequestOptions on each call; getMosaicThumbnailRequestOptions also
 * reads the saved thumbnail size from AppPrefs.
 */
package app.asset.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.ImageView;

import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import app.util.FileUtils2;

import cn.lorriren.standard.ui.R;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.OkHttpClient;

public class ImageLoader {

    /**
     * -1 means not yet read; a radius that truncates to 0 is still cached, because the check is >=
     * 0.
     */
    public static int cachedCornerRadius = -1;
    public static final int placeholderRes = R.drawable.media_bg;
    public static final int fallbackRes = R.drawable.default_image;

    /**
     * On an empty URL or a dead Activity it returns without touching imageView, so the view keeps
     * its previous content.
     */
    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isActivityAlive(context)) {
            return;
        }

        // asDrawable lets a single call handle both still images and animated GIFs.
        RequestBuilder requestBuilder = Glide.with(context).asDrawable();
        // set the url as the request model
        requestBuilder.load(url).apply(options).into(imageView);
    }

    /**
     * Must run before the first Glide.with/Glide.get call; it installs the configured builder and then
     * registers the custom loaders on the resulting registry.
     */
    public static void initGlide(Context context) {
        // With a 256 MiB heap limit this gives 16 MiB for the memory cache and about 10.7 MiB for
        // the bitmap pool.
        long calculatedMemoryCacheSize = Runtime.getRuntime().maxMemory() / 16;
        long calculatedBitmapPoolSize = Runtime.getRuntime().maxMemory() / 24;

        GlideBuilder builder = new GlideBuilder();
        // memory cache
        builder.setMemoryCache(new LruResourceCache(calculatedMemoryCacheSize));
        // bitmap pool
        builder.setBitmapPool(new LruBitmapPool(calculatedBitmapPoolSize));

        // The directory is resolved once and kept in FileUtils2.cacheDir so later calls reuse
        // it.
        File dir = FileUtils2.cacheDir;
        if (dir == null) {
            // getExternalCacheDir() returns null when shared storage is unavailable, and new
            // File(null, "glide") is then the relative path glide.
            File externalCacheDir = AppContextHolder.context.getExternalCacheDir();
            dir = new File(externalCacheDir, "glide");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileUtils2.createNoMediaFile(dir.getAbsolutePath());
            FileUtils2.cacheDir = dir;
        }
        DiskCacheFactory diskCacheFactory = new DiskCacheFactory(dir);

        // disk cache factory
        builder.setDiskCache(diskCacheFactory);
        // ARGB_8888 applies to both bitmap and GIF decoding; RESOURCE keeps the decoded,
        // transformed result on disk rather than the fetched bytes.
        RequestOptions options = new RequestOptions()
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // default request options
        builder.setDefaultRequestOptions(options);
        // log level
        builder.setLogLevel(2);
        // disk cache executor
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(2, "disk-cache", GlideExecutor.UncaughtThrowableStrategy.LOG));
        Glide.init(context, builder);

        // The registry comes from the instance just initialised, so the prepend and replace calls
        // below change the live configuration.
        Registry registry = Glide.get(context).getRegistry();

        /* Asset Entry Image */
        InputStreamLoaderFactory inputStreamLoaderFactory = new InputStreamLoaderFactory();
        // prepend puts these loaders before any existing GlideAssetEntry loaders; the same model
        // yields an InputStream for images and a ParcelFileDescriptor for video.
        registry.prepend(GlideAssetEntry.class, InputStream.class, inputStreamLoaderFactory);
        /* Asset Entry Video */
        ParcelFileDescriptorLoaderFactory parcelFileDescriptorLoaderFactory = new ParcelFileDescriptorLoaderFactory();
        registry.prepend(GlideAssetEntry.class, ParcelFileDescriptor.class, parcelFileDescriptorLoaderFactory);

        /* URL */
        OkHttpClient client = HttpClientHolder.getClient();
        ImageStreamLoader.Factory glideUrlFactory = new ImageStreamLoader.Factory(client);
        // replace drops Glide's default GlideUrl loaders, so every URL load uses the shared client
        // and its header interceptor. getClient() above builds that client if needed, so
        // interceptors must be queued before initGlide runs.
        registry.replace(GlideUrl.class, InputStream.class, glideUrlFactory);
    }

    /**
     * Returns true whenever no Activity is found (null, Application or a plain context), so only a
     * finishing or destroyed Activity blocks a load.
     */
    @SuppressWarnings("unused")
    public static boolean isActivityAlive(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Application is tested first because it is itself a ContextWrapper and would otherwise be
     * unwrapped further.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Application) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static RequestOptions getPlaceholderOptions() {
        // DATA caches the original fetched bytes; on error the same placeholder stays visible.
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE)
                .placeholder(placeholderRes)
                .error(placeholderRes);
    }

    public static RequestOptions getHighPriorityOptions() {
        // Same as the placeholder options, but at HIGH priority and showing default_image on
        // error.
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                .priority(Priority.HIGH)
                .placeholder(placeholderRes)
                .error(fallbackRes);
    }

    /**
     * Options for grid thumbnails: high priority, at the thumbnail size the mosaic last saved
     * (AppPrefs mosaic thumbnail size); before any is saved the view's own size is used.
     */
    public static RequestOptions getMosaicThumbnailRequestOptions() {
        int size = AppPrefs.getInstance().getMosaicThumbnailSize();
        RequestOptions options = getHighPriorityOptions();
        // override(size) sets both target width and height, e.g. 240 requests 240×240; 0 or a
        // negative value keeps the options unchanged.
        return size > 0 ? options.override(size) : options;
    }

    public static RequestOptions getImmediateOptions() {
        // Returns the same settings as getDefaultOptions().
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE);
    }

    public static RequestOptions getDefaultOptions() {
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE);
    }

    public static int getCornerRadius(Context context) {
        if (cachedCornerRadius >= 0) {
            return cachedCornerRadius;
        }
        // getDimension returns pixels for the current density, and the cast truncates, e.g. 10.5
        // px becomes 10.
        cachedCornerRadius = (int) context.getResources().getDimension(R.dimen.rounded_corner_radius);
        return cachedCornerRadius;
    }

    public static String describeError(GlideException e) {
        List<Throwable> exes = e.getRootCauses();
        // Example output: the message, ": ", a line break, then "Root cause (1 of 2)" followed
        // directly by the cause, with no space between them, one line per cause.
        StringBuilder sb = new StringBuilder(e.getMessage());
        sb.append(": \n");
        int exsCnt = exes.size();
        for (int i = 0; i < exsCnt; i++) {
            sb.append("Root cause (").append(i + 1).append(" of ")
                    .append(exsCnt).append(")").append(exes.get(i)).append("\n");
        }
        return sb.toString();
    }

    public static RequestOptions getBaseOptions() {
        // Only priority is set; there is no disk cache strategy, placeholder or error drawable.
        return new RequestOptions()
                .priority(Priority.IMMEDIATE);
    }
}
