package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchIndexRepositoryFactory implements Factory<SearchIndexRepositoryImpl> {
    public final Provider<SpaceDatabase> databaseProvider;

    public SearchIndexRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public SearchIndexRepositoryImpl get() {
        return new SearchIndexRepositoryImpl(databaseProvider.get());
    }
}
