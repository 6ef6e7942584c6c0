package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a fresh AssetTypeSearchSource per get(), resolving each dependency from its provider at
 * that moment.
 */
public final class SearchSessionFactory implements b {
    public final a<KeywordDictionary> dictionary;

    public final a<SpaceContext> settings;

    public final a<AssetQueryUseCase> repository;

    public SearchSessionFactory(a<KeywordDictionary> dictionary, a<SpaceContext> settings, a<AssetQueryUseCase> repository) {
        this.dictionary = dictionary;
        this.settings = settings;
        this.repository = repository;
    }

    @Override
    public Object get() {
        return new AssetTypeSearchSource(dictionary.get(), settings.get(), repository.get());
    }
}
