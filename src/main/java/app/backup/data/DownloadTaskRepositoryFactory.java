package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DownloadTaskRepositoryImpl from the provided SpaceDatabase on each get().
 */
public final class DownloadTaskRepositoryFactory implements Factory<Object> {
    public final Provider<SpaceDatabase> database;

    public DownloadTaskRepositoryFactory(Provider<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new DownloadTaskRepositoryImpl(this.database.get());
    }
}
