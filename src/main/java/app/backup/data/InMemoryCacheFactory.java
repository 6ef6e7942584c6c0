package app.backup.data;

import dagger.internal.Factory;

/**
 * Shared factory. It returns a new DownloadCompleteHandler on every get() call, not a cached one.
 */
public final class InMemoryCacheFactory implements Factory<Object> {
    public static final InMemoryCacheFactory INSTANCE = new InMemoryCacheFactory();

    @Override
    public Object get() {
        return new DownloadCompleteHandler();
    }
}
