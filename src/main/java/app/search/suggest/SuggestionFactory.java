package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a MimeTypeSuggestionSource per get(), resolving the dictionary, space and asset query
 * providers each time.
 */
public final class SuggestionFactory implements b {
    public final a<KeywordDictionary> dictionary;

    public final a<SpaceContext> settings;

    public final a<AssetQueryUseCase> repository;

    public SuggestionFactory(a<KeywordDictionary> dictionary, a<SpaceContext> settings, a<AssetQueryUseCase> repository) {
        this.dictionary = dictionary;
        this.settings = settings;
        this.repository = repository;
    }

    @Override
    public Object get() {
        return new MimeTypeSuggestionSource(dictionary.get(), settings.get(), repository.get());
    }
}
