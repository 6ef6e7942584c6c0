package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

/**
 * Builds a SyncActionRepositoryImpl from the provided SpaceDatabase on each get().
 */
public final class SyncActionRepositoryFactory implements b {
    public final a<SpaceDatabase> database;

    public SyncActionRepositoryFactory(a<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new SyncActionRepositoryImpl(this.database.get());
    }
}
