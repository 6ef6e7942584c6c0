package app.backup.data;

import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds an EncryptInfoRepository from the current SpaceContext each time get() is called.
 */
public final class SpaceTaskDataSourceFactory implements b {
    public final a<SpaceContext> spaceStore;

    public SpaceTaskDataSourceFactory(a<SpaceContext> spaceStore) {
        this.spaceStore = spaceStore;
    }

    @Override
    public Object get() {
        return new EncryptInfoRepository(this.spaceStore.get());
    }
}
