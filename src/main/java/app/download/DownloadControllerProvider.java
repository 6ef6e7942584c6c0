/*
 * Builds a DownloadTaskMgr for Dagger's factory contract. The constructor only stores five
 * providers. Each get() call asks every provider for an instance and hands the five results to the
 * DownloadTaskMgr constructor.
 */
package app.download;

import app.asset.entry.AssetEntryMgr;
import app.domain.repository.AssetExtraInfoRepository;
import app.download.task.DownloadSwitch;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Field names do not match the types they provide (queryProvider yields a SpaceContext,
 * storeProvider a DownloadSwitch), so check the declared type, not the name, when rewiring.
 */
public final class DownloadControllerProvider implements Factory<DownloadTaskMgr> {
    public final Provider<SpaceContext> queryProvider;
    public final Provider<DownloadItemManager> managerProvider;
    public final Provider<DownloadSwitch> storeProvider;
    public final Provider<AssetExtraInfoRepository> assetStoreProvider;
    public final Provider<AssetEntryMgr> sourceProvider;

    public DownloadControllerProvider(
            Provider<SpaceContext> queryProvider,
            Provider<DownloadItemManager> managerProvider,
            Provider<DownloadSwitch> storeProvider,
            Provider<AssetExtraInfoRepository> assetStoreProvider,
            Provider<AssetEntryMgr> sourceProvider) {
        this.queryProvider = queryProvider;
        this.managerProvider = managerProvider;
        this.storeProvider = storeProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public DownloadTaskMgr get() {
        // The providers are queried here, inside get(), so every call yields a new DownloadTaskMgr
        // built from whatever the providers return at that moment. Arguments follow the
        // constructor's parameter order.
        return new DownloadTaskMgr(
                this.queryProvider.get(),
                this.managerProvider.get(),
                this.storeProvider.get(),
                this.assetStoreProvider.get(),
                this.sourceProvider.get());
    }
}
