package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

public final class ClusterRelationRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public ClusterRelationRepositoryFactory(a<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new ClusterRelationRepositoryImpl(databaseProvider.get());
    }
}
