package app.backup.data;

import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a BackupUploadRepository from the current SpaceContext on each get().
 */
public final class SpaceMediaSourceFactory implements b {
    public final a<SpaceContext> spaceStore;

    public SpaceMediaSourceFactory(a<SpaceContext> spaceStore) {
        this.spaceStore = spaceStore;
    }

    @Override
    public Object get() {
        return new BackupUploadRepository(this.spaceStore.get());
    }
}
