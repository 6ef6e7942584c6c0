/*
 * Dagger factory that builds a new LocalMediaStore on each get call from three injected providers:
 * the media source, the scanner and the space context. All three providers are called before the
 * module is checked. Their own setup therefore runs even when the module is null, and get then
 * throws a NullPointerException.
 */
package app.media.data;

import app.asset.entry.LocalMediaStore;
import app.domain.repository.LocalMediaSource;
import app.domain.repository.MediaScanner;
import app.space.SpaceContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JobFactory implements Factory<LocalMediaStore> {
    public final RepositoryModule module;
    public final Provider<LocalMediaSource> repoProvider;
    public final Provider<MediaScanner> queryProvider;
    public final Provider<SpaceContext> settingsProvider;

    public JobFactory(RepositoryModule module, Provider<LocalMediaSource> repoProvider, Provider<MediaScanner> queryProvider, Provider<SpaceContext> settingsProvider) {
        this.module = module;
        this.repoProvider = repoProvider;
        this.queryProvider = queryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public LocalMediaStore get() {
        LocalMediaSource repo = repoProvider.get();
        MediaScanner scanner = queryProvider.get();
        SpaceContext space = settingsProvider.get();

        if (module == null) throw null;
        // Only getTestSrc is taken from the space context; the context object itself is not passed
        // to the store.
        LocalMediaStore localMediaMediaStoreImpl2 = new LocalMediaStore(scanner, repo, space.getTestSrc());
        Preconditions.checkNotNull(localMediaMediaStoreImpl2,
            "Cannot return null from a non-@Nullable @Provides method");
        return localMediaMediaStoreImpl2;
    }
}
