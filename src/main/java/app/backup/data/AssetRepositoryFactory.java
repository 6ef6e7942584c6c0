package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.domain.repository.AlbumStore;
import app.people.cover.db.PeopleDao;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds an AssetRepository. The field names do not match their types, so match each provider by
 * its type, not its name. Argument order must follow the AssetRepository constructor.
 */
public final class AssetRepositoryFactory implements b {
    public final a<SpaceContext> spaceStore;
    public final a<AssetStore> mediaDao;
    public final a<TagStore> assetQuery;
    public final a<AlbumStore> uploadStore;
    public final a<PeopleDao> downloadManager;

    public AssetRepositoryFactory(a<SpaceContext> spaceStore, a<AssetStore> mediaDao,
                                  a<TagStore> assetQuery,
                                  a<AlbumStore> uploadStore, a<PeopleDao> downloadManager) {
        this.spaceStore = spaceStore;
        this.mediaDao = mediaDao;
        this.assetQuery = assetQuery;
        this.uploadStore = uploadStore;
        this.downloadManager = downloadManager;
    }

    @Override
    public Object get() {
        return new AssetRepository(this.spaceStore.get(), this.mediaDao.get(),
                this.assetQuery.get(), this.uploadStore.get(), this.downloadManager.get());
    }
}
