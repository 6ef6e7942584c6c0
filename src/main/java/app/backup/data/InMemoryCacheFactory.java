package app.backup.data;

import p.a.b;

/**
 * Shared factory. It returns a new DownloadCompleteHandler on every get() call, not a cached one.
 */
public final class InMemoryCacheFactory implements b {
    public static final InMemoryCacheFactory INSTANCE = new InMemoryCacheFactory();

    @Override
    public Object get() {
        return new DownloadCompleteHandler();
    }
}
