/*
 * Dagger factory that makes SpaceMemberRepositoryImpl objects from a SpaceDatabase provider. Each
 * get call asks the provider for the database and builds a new repository, so any reuse of one
 * instance depends on how the provider or the caller scopes it.
 */
package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceMemberRepositoryImpl_Factory implements Factory<SpaceMemberRepositoryImpl> {
    public final Provider<SpaceDatabase> dbProvider;

    public SpaceMemberRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    public static SpaceMemberRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new SpaceMemberRepositoryImpl_Factory(dbProvider);
    }

    /**
     * Reads the provider on every call, so the database comes from whatever the provider returns
     * at that moment.
     */
    public static SpaceMemberRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
        return new SpaceMemberRepositoryImpl(dbProvider.get());
    }

    @Override
    public SpaceMemberRepositoryImpl get() {
        return provideInstance(this.dbProvider);
    }

    /**
     * Builds a repository directly from a database that is already at hand, with no provider.
     */
    public static SpaceMemberRepositoryImpl newSpaceMemberRepositoryImpl(SpaceDatabase spaceDatabase) {
        return new SpaceMemberRepositoryImpl(spaceDatabase);
    }
}
