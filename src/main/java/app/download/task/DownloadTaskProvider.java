/*
 * Dagger factory that builds a new AssetDownloader on each get() call from an EncryptedInfoSource
 * and a SpaceContext. Because the store provider is typed with a wildcard, a provider of any
 * EncryptedInfoSource subtype can be passed.
 */
package app.download.task;

import app.download.listener.EncryptedInfoSource;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTaskProvider implements Factory<AssetDownloader> {
    public final Provider<? extends EncryptedInfoSource> storeProvider;
    public final Provider<SpaceContext> queryProvider;

    public DownloadTaskProvider(
            Provider<? extends EncryptedInfoSource> storeProvider,
            Provider<SpaceContext> queryProvider) {
        this.storeProvider = storeProvider;
        this.queryProvider = queryProvider;
    }

    @Override
    public AssetDownloader get() {
        return new AssetDownloader(
                this.storeProvider.get(),
                this.queryProvider.get());
    }
}
