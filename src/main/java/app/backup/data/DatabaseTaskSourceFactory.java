package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a BackupDbRepository from the provided SpaceDatabase on each get().
 */
public final class DatabaseTaskSourceFactory implements Factory<Object> {
    public final Provider<SpaceDatabase> database;

    public DatabaseTaskSourceFactory(Provider<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new BackupDbRepository(this.database.get());
    }
}
