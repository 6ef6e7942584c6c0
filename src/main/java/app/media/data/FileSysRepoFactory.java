/*
 * Dagger factory that returns a new FileSysRepo as the LocalMediaSource on each get call, so each
 * injection gets its own instance.
 */
package app.media.data;

import app.domain.repository.LocalMediaSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileSysRepoFactory implements Factory<LocalMediaSource> {
    public final RepositoryModule module;

    public FileSysRepoFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public LocalMediaSource get() {
        // Since throw null raises a NullPointerException, get fails when the factory was built
        // with a null module.
        if(module == null) {
            throw null;
        } else {
            FileSysRepo mediaBackupDeleteRepo = new FileSysRepo();
            Preconditions.checkNotNull(mediaBackupDeleteRepo, "Cannot return null from a non-@Nullable @Provides method");
            return mediaBackupDeleteRepo;
        }
    }
}
