/*
 * Dagger factory that returns a fresh CvRecordRepositoryImpl on every get(), built on the
 * SpaceDatabase the injected provider yields at call time.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CvRecordRepositoryFactory implements Factory {
    public final Provider<SpaceDatabase> databaseProvider;

    public CvRecordRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new CvRecordRepositoryImpl(databaseProvider.get());
    }
}
