package app.media.data;

import p.a.b;

import o.t.a.i.l.d;

public final class MediaStoreFactory implements b {
    public final RepositoryModule module;

    public MediaStoreFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module fails; otherwise each call returns a new instance, so callers do not share
        // one repo.
        if(module == null) {
            throw null;
        } else {
            MediaStoreRepoImpl mediaBackupDeleteRepo = new MediaStoreRepoImpl();
            d.a(mediaBackupDeleteRepo, "Cannot return null from a non-@Nullable @Provides method");
            return mediaBackupDeleteRepo;
        }
    }
}
