/*
 * Dagger factory that builds a new RemoteChangeRepository on every get() call, from the
 * SpaceContext and AssetExtraInfoRepository its two providers supply. The argument order in get()
 * follows the RemoteChangeRepository constructor.
 */
package app.backup.data;

import app.domain.repository.AssetExtraInfoRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadRepositoryFactory implements Factory<RemoteChangeRepository> {
    public final Provider<SpaceContext> spaceStore;
    public final Provider<AssetExtraInfoRepository> syncRecordStore;

    public UploadRepositoryFactory(Provider<SpaceContext> spaceStore, Provider<AssetExtraInfoRepository> syncRecordStore) {
        this.spaceStore = spaceStore;
        this.syncRecordStore = syncRecordStore;
    }

    @Override
    public RemoteChangeRepository get() {
        return new RemoteChangeRepository(this.spaceStore.get(), this.syncRecordStore.get());
    }
}
