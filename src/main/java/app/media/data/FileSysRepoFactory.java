package app.media.data;

import p.a.b;

import o.t.a.i.l.d;

public final class FileSysRepoFactory implements b {
    public final RepositoryModule module;

    public FileSysRepoFactory(RepositoryModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // A null module fails with a NullPointerException; otherwise a new repo is created on
        // every call.
        if(module == null) {
            throw null;
        } else {
            FileSysRepo mediaBackupDeleteRepo = new FileSysRepo();
            // Checks that a non-null value is returned, as the message states.
            d.a(mediaBackupDeleteRepo, "Cannot return null from a non-@Nullable @Provides method");
            return mediaBackupDeleteRepo;
        }
    }
}
