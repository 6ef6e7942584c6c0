/*
 * Dagger factory that builds a UserStateRepositoryImpl2 over the provided SpaceDatabase. get() is
 * typed only as Object, so callers cast it to SyncSettings.
 */
package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStateRepositoryFactory implements Factory<Object> {
    public final Provider<SpaceDatabase> database;

    public UserStateRepositoryFactory(Provider<SpaceDatabase> database) {
        this.database = database;
    }

    @Override
    public Object get() {
        return new UserStateRepositoryImpl2(this.database.get());
    }
}
