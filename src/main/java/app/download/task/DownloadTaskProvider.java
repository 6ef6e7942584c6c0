package app.download.task;

import app.download.listener.EncryptedInfoSource;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new AssetDownloader on every get() from the encrypted-info source and the space
 * context.
 */
public final class DownloadTaskProvider implements b {
    public final a<EncryptedInfoSource> storeProvider;
    public final a<SpaceContext> queryProvider;

    public DownloadTaskProvider(
            a<EncryptedInfoSource> storeProvider,
            a<SpaceContext> queryProvider) {
        this.storeProvider = storeProvider;
        this.queryProvider = queryProvider;
    }

    @Override
    public Object get() {
        return new AssetDownloader(
                this.storeProvider.get(),
                this.queryProvider.get());
    }
}
