/*
 * Dagger factory that returns a new MediaStoreRepoImpl as the MediaScanner on each get call,
 * without caching it.
 */
package app.media.data;

import app.domain.repository.MediaScanner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaStoreFactory implements Factory<MediaScanner> {
    public final RepositoryModule module;

    public MediaStoreFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public MediaScanner get() {
        // throw null raises a NullPointerException, so get fails when the module is null.
        if(module == null) {
            throw null;
        } else {
            MediaStoreRepoImpl mediaBackupDeleteRepo = new MediaStoreRepoImpl();
            Preconditions.checkNotNull(mediaBackupDeleteRepo, "Cannot return null from a non-@Nullable @Provides method");
            return mediaBackupDeleteRepo;
        }
    }
}
