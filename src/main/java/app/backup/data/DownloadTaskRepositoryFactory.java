package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

/**
 * Builds a DownloadTaskRepositoryImpl from the provided SpaceDatabase on each get().
 */
public final class DownloadTaskRepositoryFactory implements b {
    public final a<SpaceDatabase> database;

    public DownloadTaskRepositoryFactory(a<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new DownloadTaskRepositoryImpl(this.database.get());
    }
}
