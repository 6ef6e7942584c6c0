/*
 * Dagger factory that returns a new IndexClearer on each get(), wrapping the SearchManager its
 * provider supplies at that call.
 */
package com.app.search.search;

import app.search.suggest.SearchManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexClearerFactory implements Factory<IndexClearer> {
    public final Provider<SearchManager> provider;

    public IndexClearerFactory(Provider<SearchManager> provider) {
        this.provider = provider;
    }

    @Override
    public IndexClearer get() {
        return new IndexClearer(provider.get());
    }
}
