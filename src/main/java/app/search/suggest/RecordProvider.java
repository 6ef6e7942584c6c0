/*
 * Dagger factory that builds a TagNameSearchSource from TagStore, SpaceContext, AssetQueryUseCase
 * and KeywordDictionary providers.
 */
package app.search.suggest;

import app.asset.entry.TagStore;
import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordProvider implements Factory<TagNameSearchSource> {
    public final Provider<AssetQueryUseCase> metaProvider;
    public final Provider<SpaceContext> coreProvider;
    public final Provider<TagStore> settingsProvider;
    public final Provider<KeywordDictionary> sharedProvider;

    public RecordProvider(Provider<TagStore> settingsProvider, Provider<SpaceContext> coreProvider, Provider<AssetQueryUseCase> metaProvider, Provider<KeywordDictionary> sharedProvider) {
        this.settingsProvider = settingsProvider;
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
        this.sharedProvider = sharedProvider;
    }

    @Override
    public TagNameSearchSource get() {
        // Each call builds a new source in the order tag store, context, query use case,
        // dictionary, which differs from the field declaration order. settingsProvider holds the
        // TagStore and sharedProvider holds the KeywordDictionary, so match providers by type, not
        // by name, when rewiring.
        return new TagNameSearchSource(this.settingsProvider.get(), this.coreProvider.get(), this.metaProvider.get(), this.sharedProvider.get());
    }
}
