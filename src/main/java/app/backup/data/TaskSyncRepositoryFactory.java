package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.domain.repository.AlbumStore;
import app.domain.repository.AssetExtraInfoRepository;
import app.people.PeopleMgr;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a PullResultHandler. The field names do not match their types, so check each provider by
 * type. The argument order at line 493 must follow the PullResultHandler constructor.
 */
public final class TaskSyncRepositoryFactory implements b {
    public final a<SpaceContext> spaceStore;
    public final a<AssetExtraInfoRepository> syncRecordStore;
    public final a<TagStore> assetQuery;
    public final a<AssetStore> mediaDao;
    public final a<AlbumStore> uploadStore;
    public final a<PeopleMgr> taskScheduler;

    public TaskSyncRepositoryFactory(a<SpaceContext> spaceStore, a<AssetExtraInfoRepository> syncRecordStore, a<TagStore> assetQuery, a<AssetStore> mediaDao, a<AlbumStore> uploadStore, a<PeopleMgr> taskScheduler) {
        this.spaceStore = spaceStore;
        this.syncRecordStore = syncRecordStore;
        this.assetQuery = assetQuery;
        this.mediaDao = mediaDao;
        this.uploadStore = uploadStore;
        this.taskScheduler = taskScheduler;
    }

    @Override
    public Object get() {
        return new PullResultHandler(this.spaceStore.get(), this.syncRecordStore.get(), this.assetQuery.get(), this.mediaDao.get(), this.uploadStore.get(), this.taskScheduler.get());
    }
}
