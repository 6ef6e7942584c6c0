package app.download;

import app.asset.entry.AssetEntryMgr;
import app.download.listener.DownloadPathListener;
import app.download.listener.DownloadStore;
import app.download.task.AssetDownloader;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new DownloadItemManager on every get(); the field names do not match the types, so go
 * by the generic types.
 */
public final class DownloadManagerProvider implements b {
    public final a<SpaceContext> queryProvider;
    public final a<AssetEntryMgr> sourceProvider;
    public final a<DownloadStore> storeProvider;
    public final a<AssetDownloader> dbProvider;
    public final a<DownloadPathListener> handlerProvider;

    public DownloadManagerProvider(
            a<SpaceContext> queryProvider,
            a<AssetEntryMgr> sourceProvider,
            a<DownloadStore> storeProvider,
            a<AssetDownloader> dbProvider,
            a<DownloadPathListener> handlerProvider) {
        this.queryProvider = queryProvider;
        this.sourceProvider = sourceProvider;
        this.storeProvider = storeProvider;
        this.dbProvider = dbProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public Object get() {
        // Order must match the constructor: space, entry manager, download store, downloader, path
        // listener.
        return new DownloadItemManager(
                this.queryProvider.get(),
                this.sourceProvider.get(),
                this.storeProvider.get(),
                this.dbProvider.get(),
                this.handlerProvider.get());
    }
}
