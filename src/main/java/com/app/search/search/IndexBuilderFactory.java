/*
 * Dagger factory that returns a new IndexBuilder on each get(), wrapping the SearchManager its
 * provider supplies at that call.
 */
package com.app.search.search;

import app.search.suggest.SearchManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IndexBuilderFactory implements Factory<IndexBuilder> {
    public final Provider<SearchManager> provider;

    public IndexBuilderFactory(Provider<SearchManager> provider) {
        this.provider = provider;
    }

    @Override
    public IndexBuilder get() {
        return new IndexBuilder(provider.get());
    }
}
