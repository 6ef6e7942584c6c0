package app.download;

import app.asset.entry.AssetEntryMgr;
import app.domain.repository.AssetExtraInfoRepository;
import app.download.task.DownloadSwitch;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new DownloadTaskMgr on every get(); storeProvider supplies a DownloadSwitch, not a
 * store.
 */
public final class DownloadControllerProvider implements b {
    public final a<SpaceContext> queryProvider;
    public final a<DownloadItemManager> managerProvider;
    public final a<DownloadSwitch> storeProvider;
    public final a<AssetExtraInfoRepository> assetStoreProvider;
    public final a<AssetEntryMgr> sourceProvider;

    public DownloadControllerProvider(
            a<SpaceContext> queryProvider,
            a<DownloadItemManager> managerProvider,
            a<DownloadSwitch> storeProvider,
            a<AssetExtraInfoRepository> assetStoreProvider,
            a<AssetEntryMgr> sourceProvider) {
        this.queryProvider = queryProvider;
        this.managerProvider = managerProvider;
        this.storeProvider = storeProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public Object get() {
        // Order must match the constructor: space, item manager, switch, extra-info repository,
        // entry manager.
        return new DownloadTaskMgr(
                this.queryProvider.get(),
                this.managerProvider.get(),
                this.storeProvider.get(),
                this.assetStoreProvider.get(),
                this.sourceProvider.get());
    }
}
