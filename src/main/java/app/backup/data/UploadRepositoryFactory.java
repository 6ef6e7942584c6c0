package app.backup.data;

import app.domain.repository.AssetExtraInfoRepository;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a RemoteChangeRepository from the current space and the extra-info repository on each
 * get().
 */
public final class UploadRepositoryFactory implements b {
    public final a<SpaceContext> spaceStore;
    public final a<AssetExtraInfoRepository> syncRecordStore;

    public UploadRepositoryFactory(a<SpaceContext> spaceStore, a<AssetExtraInfoRepository> syncRecordStore) {
        this.spaceStore = spaceStore;
        this.syncRecordStore = syncRecordStore;
    }

    @Override
    public Object get() {
        return new RemoteChangeRepository(this.spaceStore.get(), this.syncRecordStore.get());
    }
}
