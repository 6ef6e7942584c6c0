/*
 * Builds a DownloadItemManager for Dagger's factory contract. The constructor stores five
 * providers. Each get() call pulls one instance from every provider and passes them to the
 * DownloadItemManager constructor.
 */
package app.download;

import app.asset.entry.AssetEntryMgr;
import app.download.listener.DownloadPathListener;
import app.download.listener.DownloadStore;
import app.download.task.AssetDownloader;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The field names do not follow the types: dbProvider supplies the AssetDownloader and
 * handlerProvider the DownloadPathListener, so wire by declared type.
 */
public final class DownloadManagerProvider implements Factory<DownloadItemManager> {
    public final Provider<SpaceContext> queryProvider;
    public final Provider<AssetEntryMgr> sourceProvider;
    public final Provider<DownloadStore> storeProvider;
    public final Provider<AssetDownloader> dbProvider;
    public final Provider<DownloadPathListener> handlerProvider;

    public DownloadManagerProvider(
            Provider<SpaceContext> queryProvider,
            Provider<AssetEntryMgr> sourceProvider,
            Provider<DownloadStore> storeProvider,
            Provider<AssetDownloader> dbProvider,
            Provider<DownloadPathListener> handlerProvider) {
        this.queryProvider = queryProvider;
        this.sourceProvider = sourceProvider;
        this.storeProvider = storeProvider;
        this.dbProvider = dbProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public DownloadItemManager get() {
        // Instances are fetched at call time, so each get() returns a fresh DownloadItemManager.
        // The argument order must match the constructor: context, entry manager, store,
        // downloader, path listener.
        return new DownloadItemManager(
                this.queryProvider.get(),
                this.sourceProvider.get(),
                this.storeProvider.get(),
                this.dbProvider.get(),
                this.handlerProvider.get());
    }
}
