package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

/**
 * Creates a new moment repository over the current database on each get() call.
 */
public final class MomentRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public MomentRepositoryFactory(a<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new MomentRepositoryImpl(databaseProvider.get());
    }
}
