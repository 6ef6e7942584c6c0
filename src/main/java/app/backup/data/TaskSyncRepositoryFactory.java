package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.domain.repository.AlbumStore;
import app.domain.repository.AssetExtraInfoRepository;
import app.people.PeopleMgr;
import app.pull.CoreResultHandler;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PullResultHandler. The field names do not match their types, so check each provider by
 * type. The argument order at line 493 must follow the PullResultHandler constructor. Typed as the
 * CoreResultHandler the sync queue takes.
 */
public final class TaskSyncRepositoryFactory implements Factory<CoreResultHandler> {
    public final Provider<SpaceContext> spaceStore;
    public final Provider<AssetExtraInfoRepository> syncRecordStore;
    public final Provider<TagStore> assetQuery;
    public final Provider<AssetStore> mediaDao;
    public final Provider<AlbumStore> uploadStore;
    public final Provider<PeopleMgr> taskScheduler;

    public TaskSyncRepositoryFactory(Provider<SpaceContext> spaceStore, Provider<AssetExtraInfoRepository> syncRecordStore, Provider<TagStore> assetQuery, Provider<AssetStore> mediaDao, Provider<AlbumStore> uploadStore, Provider<PeopleMgr> taskScheduler) {
        this.spaceStore = spaceStore;
        this.syncRecordStore = syncRecordStore;
        this.assetQuery = assetQuery;
        this.mediaDao = mediaDao;
        this.uploadStore = uploadStore;
        this.taskScheduler = taskScheduler;
    }

    @Override
    public CoreResultHandler get() {
        return new PullResultHandler(this.spaceStore.get(), this.syncRecordStore.get(), this.assetQuery.get(), this.mediaDao.get(), this.uploadStore.get(), this.taskScheduler.get());
    }
}
