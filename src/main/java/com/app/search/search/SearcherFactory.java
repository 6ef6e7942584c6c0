package com.app.search.search;

import app.search.suggest.SearchManager;

import p.a.b;

import s.a.a;

/**
 * Creates a new Searcher per get() around the engine from the provider.
 */
public final class SearcherFactory implements b {
    public final a<SearchManager> provider;

    public SearcherFactory(a<SearchManager> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new Searcher(provider.get());
    }
}
