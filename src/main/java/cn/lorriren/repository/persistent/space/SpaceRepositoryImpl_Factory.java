package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

/**
 * Dependency-injection factory for SpaceRepositoryImpl. Each get() builds a new instance from the
 * database the provider supplies at that moment.
 */
public final class SpaceRepositoryImpl_Factory implements b<SpaceRepositoryImpl> {
    public final a<SpaceDatabase> databaseProvider;

    public SpaceRepositoryImpl_Factory(a<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static SpaceRepositoryImpl_Factory create(a<SpaceDatabase> databaseProvider) {
        return new SpaceRepositoryImpl_Factory(databaseProvider);
    }

    public static SpaceRepositoryImpl provideInstance(a<SpaceDatabase> databaseProvider) {
        // The provider is queried on every call, so the instance is not cached here.
        return new SpaceRepositoryImpl(databaseProvider.get());
    }

    @Override
    public SpaceRepositoryImpl get() {
        return provideInstance(this.databaseProvider);
    }

    public static SpaceRepositoryImpl newSpaceRepositoryImpl(SpaceDatabase spaceDatabase) {
        return new SpaceRepositoryImpl(spaceDatabase);
    }
}
