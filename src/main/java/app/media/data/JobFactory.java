package app.media.data;

import app.asset.entry.LocalMediaStore;
import app.domain.repository.LocalMediaSource;
import app.domain.repository.MediaScanner;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

import o.t.a.i.l.d;

public final class JobFactory implements b {
    public final RepositoryModule module;
    public final a<LocalMediaSource> repoProvider;
    public final a<MediaScanner> queryProvider;
    public final a<SpaceContext> settingsProvider;

    public JobFactory(RepositoryModule module, a<LocalMediaSource> repoProvider, a<MediaScanner> queryProvider, a<SpaceContext> settingsProvider) {
        this.module = module;
        this.repoProvider = repoProvider;
        this.queryProvider = queryProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // All three providers are resolved before the module check, so their side effects run even
        // when the module is null.
        LocalMediaSource repo = repoProvider.get();
        MediaScanner scanner = queryProvider.get();
        SpaceContext space = settingsProvider.get();

        if (module == null) throw null;
        // Only the testSrc value of the space context is passed on to the store, not the whole
        // context.
        LocalMediaStore localMediaMediaStoreImpl2 = new LocalMediaStore(scanner, repo, space.testSrc);
        d.a(localMediaMediaStoreImpl2,
            "Cannot return null from a non-@Nullable @Provides method");
        return localMediaMediaStoreImpl2;
    }
}
