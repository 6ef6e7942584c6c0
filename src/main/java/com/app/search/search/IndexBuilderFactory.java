package com.app.search.search;

import app.search.suggest.SearchManager;

import p.a.b;

import s.a.a;

/**
 * Creates a new IndexBuilder per get() around the engine from the provider.
 */
public final class IndexBuilderFactory implements b {
    public final a<SearchManager> provider;

    public IndexBuilderFactory(a<SearchManager> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new IndexBuilder(provider.get());
    }
}
