/*
 * Dagger factory that satisfies the DownloadStore binding with a new DownloadTaskRepositoryImpl,
 * built from the SpaceDatabase its provider returns at each get() call.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import app.download.listener.DownloadStore;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTaskRepositoryFactory implements Factory<DownloadStore> {
    public final Provider<SpaceDatabase> database;

    public DownloadTaskRepositoryFactory(Provider<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public DownloadStore get() {
        return new DownloadTaskRepositoryImpl(this.database.get());
    }
}
