package app.asset.glide;

import java.io.File;

import o.f.a.o.o.c0.DiskLruCacheFactory;

/**
 * Hands the disk cache a fixed directory chosen by the caller; a() returns it unchanged on every
 * call.
 */
public final class FileCacheDirectory implements DiskLruCacheFactory.CacheDirectoryGetter {
    private final File file;

    public FileCacheDirectory(File file) {
        this.file = file;
    }

    @Override
    public final File a() {
        return this.file;
    }
}
