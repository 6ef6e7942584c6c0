package app.asset.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.ImageView;

import app.util.AppContextHolder;
import app.util.FileUtils2;

import cn.lorriren.standard.ui.R;

import i.y.c0;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import o.f.a.Glide;
import o.f.a.GlideBuilder;
import o.f.a.Priority;
import o.f.a.Registry;
import o.f.a.RequestBuilder;
import o.f.a.o.DecodeFormat;
import o.f.a.o.o.DiskCacheStrategy;
import o.f.a.o.o.GlideException;
import o.f.a.o.o.b0.LruBitmapPool;
import o.f.a.o.o.c0.LruResourceCache;
import o.f.a.o.o.d0.GlideExecutor;
import o.f.a.o.p.GlideUrl;
import o.f.a.o.q.c.Downsampler;
import o.f.a.o.q.g.GifOptions;
import o.f.a.s.RequestOptions;

import v.OkHttpClient;

public class ImageLoader {

    public static int cachedCornerRadius = -1;
    public static final int placeholderRes = R.drawable.media_bg;
    public static final int fallbackRes = R.drawable.default_image;

    /**
     * Empty URLs and contexts whose activity is finishing or destroyed are dropped without
     * loading, so a dying screen starts no request.
     */
    public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isActivityAlive(context)) {
            return;
        }

        RequestBuilder requestBuilder = Glide.d(context).b();
        // set the url as the request model
        requestBuilder.F = url;
        requestBuilder.I = true;
        requestBuilder.a(options).a(imageView);
    }

    /**
     * Must run before the first Glide.d/Glide.a call; it installs the configured builder and then
     * registers the custom loaders on the resulting registry.
     */
    public static void initGlide(Context context) {
        // Memory cache gets 1/16 of the max heap and the bitmap pool 1/24; with a 512 MB heap that
        // is 32 MB and about 21 MB.
        long calculatedMemoryCacheSize = Runtime.getRuntime().maxMemory() / 16;
        long calculatedBitmapPoolSize = Runtime.getRuntime().maxMemory() / 24;

        GlideBuilder builder = new GlideBuilder();
        // memory cache
        builder.e = new LruResourceCache(calculatedMemoryCacheSize);
        // bitmap pool
        builder.c = new LruBitmapPool(calculatedBitmapPoolSize);

        // The directory is resolved once and kept in FileUtils2.glideCacheDir so later calls reuse
        // it.
        File dir = FileUtils2.glideCacheDir;
        if (dir == null) {
            File externalCacheDir = AppContextHolder.context.getExternalCacheDir();
            dir = new File(externalCacheDir, "glide");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileUtils2.prepareDir(dir.getAbsolutePath());
            FileUtils2.glideCacheDir = dir;
        }
        DiskCacheFactory diskCacheFactory = new DiskCacheFactory(dir);

        // disk cache factory
        builder.h = diskCacheFactory;
        // Each Glide option is forced to ARGB_8888, both for still images and GIF frames.
        c0.a(DecodeFormat.PREFER_ARGB_8888, "Argument must not be null");
        RequestOptions options = new RequestOptions()
                .a(Downsampler.f_3, DecodeFormat.PREFER_ARGB_8888)
                .a(GifOptions.a, DecodeFormat.PREFER_ARGB_8888)
                .a(DiskCacheStrategy.d);
        o.f.a.d glideBuilder = new o.f.a.d(builder, options);
        c0.a(glideBuilder, "Argument must not be null");
        // default request options
        builder.l = glideBuilder;
        // log level
        builder.k = 2;
        // disk cache executor
        builder.g = GlideExecutor.a(2, "disk-cache", GlideExecutor.UncaughtThrowableStrategy.b);
        Glide.a(context, builder);

        Registry registry = Glide.a(context).e_3;

        /* Asset Entry Image */
        InputStreamLoaderFactory inputStreamLoaderFactory = new InputStreamLoaderFactory();
        // GlideAssetEntry models load as a stream for images and as a file descriptor for videos.
        registry.a_4.b(GlideAssetEntry.class, InputStream.class, inputStreamLoaderFactory);
        /* Asset Entry Video */
        ParcelFileDescriptorLoaderFactory parcelFileDescriptorLoaderFactory = new ParcelFileDescriptorLoaderFactory();
        registry.a_4.b(GlideAssetEntry.class, ParcelFileDescriptor.class, parcelFileDescriptorLoaderFactory);

        /* URL */
        OkHttpClient client = HttpClientHolder.getClient();
        ImageStreamLoader.Factory glideUrlFactory = new ImageStreamLoader.Factory(client);
        // The URL loader replaces the default GlideUrl handling, so network images use the shared
        // OkHttp client.
        registry.a_4.c(GlideUrl.class, InputStream.class, glideUrlFactory);
    }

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
     * Unwraps ContextWrapper layers until an Activity is found; returns null for null, an
     * Application, or a chain with no activity.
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
        return RequestOptions.b(DiskCacheStrategy.c_3)
                .a(Priority.IMMEDIATE)
                .b(placeholderRes)
                .a(placeholderRes);
    }

    public static RequestOptions getHighPriorityOptions() {
        return RequestOptions.b(DiskCacheStrategy.c_3)
                .a(Priority.HIGH)
                .b(placeholderRes)
                .a(fallbackRes);
    }

    public static RequestOptions getImmediateOptions() {
        return RequestOptions.b(DiskCacheStrategy.c_3)
                .a(Priority.IMMEDIATE);
    }

    public static RequestOptions getDefaultOptions() {
        return RequestOptions.b(DiskCacheStrategy.c_3)
                .a(Priority.IMMEDIATE);
    }

    /**
     * The radius is read once and cached; any negative value, including the initial -1, means not
     * yet loaded.
     */
    public static int getCornerRadius(Context context) {
        if (cachedCornerRadius >= 0) {
            return cachedCornerRadius;
        }
        cachedCornerRadius = (int) context.getResources().getDimension(R.dimen.rounded_corner_radius);
        return cachedCornerRadius;
    }

    /**
     * Builds the message followed by one numbered line per root cause, for example "Root cause (1
     * of 2)".
     */
    public static String describeError(GlideException e) {
        List<Throwable> exes = e.a();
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
        return new RequestOptions()
                .a(Priority.IMMEDIATE);
    }
}
