/*
 * Dagger factory for SpaceRepositoryImpl, with the same structure as the member repository
 * factory. get() reads the database provider and builds a new SpaceRepositoryImpl on every call,
 * and the static helpers let code that has a provider or a database build one directly.
 */
package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceRepositoryImpl_Factory implements Factory<SpaceRepositoryImpl> {
    public final Provider<SpaceDatabase> databaseProvider;

    public SpaceRepositoryImpl_Factory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static SpaceRepositoryImpl_Factory create(Provider<SpaceDatabase> databaseProvider) {
        return new SpaceRepositoryImpl_Factory(databaseProvider);
    }

    /**
     * Calls databaseProvider.get() once for each new repository it builds.
     */
    public static SpaceRepositoryImpl provideInstance(Provider<SpaceDatabase> databaseProvider) {
        return new SpaceRepositoryImpl(databaseProvider.get());
    }

    @Override
    public SpaceRepositoryImpl get() {
        return provideInstance(this.databaseProvider);
    }

    /**
     * Takes the database itself, not a provider, so no provider is read.
     */
    public static SpaceRepositoryImpl newSpaceRepositoryImpl(SpaceDatabase spaceDatabase) {
        return new SpaceRepositoryImpl(spaceDatabase);
    }
}
