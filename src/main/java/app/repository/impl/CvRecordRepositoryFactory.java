package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import p.a.b;

import s.a.a;

public final class CvRecordRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public CvRecordRepositoryFactory(a<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new CvRecordRepositoryImpl(databaseProvider.get());
    }
}
