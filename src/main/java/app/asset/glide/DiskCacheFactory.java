/*
 * Builds a Glide disk LRU cache capped at 524288000 bytes (500 MiB) inside the given directory.
 */
package app.asset.glide;

import java.io.File;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

public class DiskCacheFactory extends DiskLruCacheFactory {
    public DiskCacheFactory(File file) {
        super(new FileCacheDirectory(file), 524288000);
    }
}
