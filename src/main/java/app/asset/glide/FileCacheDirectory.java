package app.asset.glide;

import java.io.File;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

/**
 * Hands the disk cache a fixed directory chosen by the caller; getCacheDirectory() returns it unchanged on every
 * call.
 */
public final class FileCacheDirectory implements DiskLruCacheFactory.CacheDirectoryGetter {
    private final File file;

    public FileCacheDirectory(File file) {
        this.file = file;
    }

    @Override
    public final File getCacheDirectory() {
        return this.file;
    }
}
