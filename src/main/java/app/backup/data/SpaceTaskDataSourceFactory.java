/*
 * Dagger factory that constructs a new EncryptInfoRepository from the provided SpaceContext each
 * time get() is called. It needs no other dependency.
 */
package app.backup.data;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceTaskDataSourceFactory implements Factory<EncryptInfoRepository> {
    public final Provider<SpaceContext> spaceStore;

    public SpaceTaskDataSourceFactory(Provider<SpaceContext> spaceStore) {
        this.spaceStore = spaceStore;
    }

    @Override
    public EncryptInfoRepository get() {
        return new EncryptInfoRepository(this.spaceStore.get());
    }
}
