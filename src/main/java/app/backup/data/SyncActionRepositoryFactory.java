/*
 * Dagger factory that builds a SyncActionRepositoryImpl over the provided SpaceDatabase. get() is
 * typed only as Object, so callers cast it to SyncRepository.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncActionRepositoryFactory implements Factory<Object> {
    public final Provider<SpaceDatabase> database;

    public SyncActionRepositoryFactory(Provider<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new SyncActionRepositoryImpl(this.database.get());
    }
}
