package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

/**
 * Builds a BackupDbRepository from the provided SpaceDatabase on each get().
 */
public final class DatabaseTaskSourceFactory implements b {
    public final a<SpaceDatabase> database;

    public DatabaseTaskSourceFactory(a<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new BackupDbRepository(this.database.get());
    }
}
