/*
 * Dagger factory that binds TaskRepository to a new BackupDbRepository, built over the
 * SpaceDatabase its provider returns on each get() call.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import app.backup.repository.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseTaskSourceFactory implements Factory<TaskRepository> {
    public final Provider<SpaceDatabase> database;

    public DatabaseTaskSourceFactory(Provider<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public TaskRepository get() {
        return new BackupDbRepository(this.database.get());
    }
}
