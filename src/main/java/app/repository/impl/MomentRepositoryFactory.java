package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new moment repository over the current database on each get() call.
 */
public final class MomentRepositoryFactory implements Factory {
    public final Provider<SpaceDatabase> databaseProvider;

    public MomentRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new MomentRepositoryImpl(databaseProvider.get());
    }
}
