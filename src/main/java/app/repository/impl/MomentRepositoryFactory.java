/*
 * Dagger factory typed to AssetDao that hands back a new MomentRepositoryImpl on each get(), wired
 * to the SpaceDatabase taken from the injected provider.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import moment.repository.AssetDao;

public final class MomentRepositoryFactory implements Factory<AssetDao> {
    public final Provider<SpaceDatabase> databaseProvider;

    public MomentRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AssetDao get() {
        return new MomentRepositoryImpl(databaseProvider.get());
    }
}
