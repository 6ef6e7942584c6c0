/*
 * Dagger factory typed to SearchIndex that creates a new SearchIndexRepositoryImpl on every get(),
 * passing it the SpaceDatabase the injected provider returns.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.SpaceDatabase;

import com.app.search.index.SearchIndex;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchIndexRepositoryFactory implements Factory<SearchIndex> {
    public final Provider<SpaceDatabase> databaseProvider;

    public SearchIndexRepositoryFactory(Provider<SpaceDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public SearchIndex get() {
        return new SearchIndexRepositoryImpl(databaseProvider.get());
    }
}
