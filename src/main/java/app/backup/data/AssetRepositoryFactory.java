/*
 * Dagger factory that builds a new AssetRepository on every get() call. It pulls one instance from
 * each of five providers: the space context, asset store, tag store, album store and people DAO.
 * Whether those instances are shared between repositories depends on each provider's own binding.
 */
package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.domain.repository.AlbumStore;
import app.people.cover.db.PeopleDao;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Field names don't describe what they hold, so match each provider by its generic type.
 */
public final class AssetRepositoryFactory implements Factory<AssetRepository> {
    public final Provider<SpaceContext> spaceStore;
    public final Provider<AssetStore> mediaDao;
    public final Provider<TagStore> assetQuery;
    public final Provider<AlbumStore> uploadStore;
    public final Provider<PeopleDao> downloadManager;

    public AssetRepositoryFactory(Provider<SpaceContext> spaceStore, Provider<AssetStore> mediaDao,
                                  Provider<TagStore> assetQuery,
                                  Provider<AlbumStore> uploadStore, Provider<PeopleDao> downloadManager) {
        this.spaceStore = spaceStore;
        this.mediaDao = mediaDao;
        this.assetQuery = assetQuery;
        this.uploadStore = uploadStore;
        this.downloadManager = downloadManager;
    }

    @Override
    public AssetRepository get() {
        // Arguments go in the AssetRepository constructor's parameter order.
        return new AssetRepository(this.spaceStore.get(), this.mediaDao.get(),
                this.assetQuery.get(), this.uploadStore.get(), this.downloadManager.get());
    }
}
