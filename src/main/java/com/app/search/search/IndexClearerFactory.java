package com.app.search.search;

import app.search.suggest.SearchManager;

import p.a.b;

import s.a.a;

/**
 * Creates a new IndexClearer per get() around the engine from the provider.
 */
public final class IndexClearerFactory implements b {
    public final a<SearchManager> provider;

    public IndexClearerFactory(a<SearchManager> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new IndexClearer(provider.get());
    }
}
