/*
 * Dagger factory that returns a new Searcher on each get(), wrapping the SearchManager its
 * provider supplies at that call.
 */
package com.app.search.search;

import app.search.suggest.SearchManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearcherFactory implements Factory<Searcher> {
    public final Provider<SearchManager> provider;

    public SearcherFactory(Provider<SearchManager> provider) {
        this.provider = provider;
    }

    @Override
    public Searcher get() {
        return new Searcher(provider.get());
    }
}
