/*
 * Holds one provider per UploadExecutor dependency and, on each get, asks every provider for a
 * value and passes the eight results to the UploadExecutor constructor. As a Dagger Factory it is
 * itself a Provider, so it can be handed to BackupItemManagerFactory as that factory's upload
 * executor provider. Nothing built is kept here, so whether repeated gets share their dependencies
 * depends only on what each provider returns.
 */
package app.core.backup.task;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.TagStore;
import app.backup.repository.BackupRepository;
import app.backup.task.UploadExecutor;
import app.domain.repository.AlbumStore;
import app.domain.repository.AssetExtraInfoRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the UploadExecutor of a space; the argument order follows its constructor.
 */
public final class BackupAssetHelperFactory implements Factory<UploadExecutor> {
    public final Provider<AssetEntryMgr> assetEntryMgrProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<SpaceContext> spaceContextProvider;
    /**
     * The wildcard lets a provider of any BackupRepository subtype be supplied; its value is
     * passed on as a BackupRepository.
     */
    public final Provider<? extends BackupRepository> backupRepositoryProvider;
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<LocalEntryStore> localEntryStoreProvider;
    /**
     * The same wildcard rule holds for the album store here and the extra-info repository below.
     */
    public final Provider<? extends AlbumStore> albumStoreProvider;
    public final Provider<? extends AssetExtraInfoRepository> assetExtraProvider;

    public BackupAssetHelperFactory(Provider<AssetEntryMgr> assetEntryMgrProvider,
                                    Provider<TagStore> tagStoreProvider,
                                    Provider<SpaceContext> spaceContextProvider,
                                    Provider<? extends BackupRepository> backupRepositoryProvider,
                                    Provider<AssetStore> assetStoreProvider,
                                    Provider<LocalEntryStore> localEntryStoreProvider,
                                    Provider<? extends AlbumStore> albumStoreProvider,
                                    Provider<? extends AssetExtraInfoRepository> assetExtraProvider) {
        this.assetEntryMgrProvider = assetEntryMgrProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.spaceContextProvider = spaceContextProvider;
        this.backupRepositoryProvider = backupRepositoryProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.localEntryStoreProvider = localEntryStoreProvider;
        this.albumStoreProvider = albumStoreProvider;
        this.assetExtraProvider = assetExtraProvider;
    }

    @Override
    public UploadExecutor get() {
        // Providers are asked left to right in argument order; if one throws, no executor is built
        // and the exception reaches the caller. Each call builds a new UploadExecutor.
        return new UploadExecutor(assetEntryMgrProvider.get(), tagStoreProvider.get(), spaceContextProvider.get(),
                backupRepositoryProvider.get(), assetStoreProvider.get(), localEntryStoreProvider.get(),
                albumStoreProvider.get(), assetExtraProvider.get());
    }
}
