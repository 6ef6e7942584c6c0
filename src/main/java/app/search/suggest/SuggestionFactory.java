/*
 * Dagger factory that builds a new MimeTypeSuggestionSource on each get() call. It passes, in this
 * order, a KeywordDictionary, a SpaceContext and an AssetQueryUseCase taken from its three
 * providers. The providers are stored as given and are only read inside get().
 */
package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuggestionFactory implements Factory<MimeTypeSuggestionSource> {
    public final Provider<KeywordDictionary> dictionary;

    public final Provider<SpaceContext> settings;

    public final Provider<AssetQueryUseCase> repository;

    public SuggestionFactory(Provider<KeywordDictionary> dictionary, Provider<SpaceContext> settings, Provider<AssetQueryUseCase> repository) {
        this.dictionary = dictionary;
        this.settings = settings;
        this.repository = repository;
    }

    @Override
    public MimeTypeSuggestionSource get() {
        return new MimeTypeSuggestionSource(dictionary.get(), settings.get(), repository.get());
    }
}
