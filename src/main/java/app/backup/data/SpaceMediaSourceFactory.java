/*
 * Dagger factory binding BackupRepository to a BackupUploadRepository built from the provided
 * SpaceContext. Each get() call asks the provider again and constructs a new repository.
 */
package app.backup.data;

import app.space.SpaceContext;

import app.backup.repository.BackupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceMediaSourceFactory implements Factory<BackupRepository> {
    public final Provider<SpaceContext> spaceStore;

    public SpaceMediaSourceFactory(Provider<SpaceContext> spaceStore) {
        this.spaceStore = spaceStore;
    }

    @Override
    public BackupRepository get() {
        return new BackupUploadRepository(this.spaceStore.get());
    }
}
