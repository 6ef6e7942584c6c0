/*
 * Dagger factory that builds a new ClusterRelationRepositoryImpl on each get() call, handing it
 * the SpaceDatabase the injected provider returns at that moment.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClusterRelationRepositoryFactory implements Factory {
    public final Provider<SpaceDatabase> databaseProvider;

    public ClusterRelationRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new ClusterRelationRepositoryImpl(databaseProvider.get());
    }
}
