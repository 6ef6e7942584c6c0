/*
 * Dagger factory that builds a TagIdSearchSource from SpaceContext, AssetQueryUseCase, TagStore
 * and KeywordDictionary providers.
 */
package app.search.suggest;

import app.asset.entry.TagStore;
import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemListProvider implements Factory<TagIdSearchSource> {
    public final Provider<AssetQueryUseCase> metaProvider;
    public final Provider<TagStore> settingsProvider;
    public final Provider<KeywordDictionary> sharedProvider;
    public final Provider<SpaceContext> coreProvider;

    public ItemListProvider(Provider<SpaceContext> coreProvider, Provider<AssetQueryUseCase> metaProvider, Provider<TagStore> settingsProvider, Provider<KeywordDictionary> sharedProvider) {
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
        this.settingsProvider = settingsProvider;
        this.sharedProvider = sharedProvider;
    }

    @Override
    public TagIdSearchSource get() {
        // Each call asks every provider once and builds a new source. The argument order is
        // context, query use case, tag store, dictionary, the same as this factory's constructor.
        // Field names such as settingsProvider do not name the types they hold, so match providers
        // by type when rewiring.
        return new TagIdSearchSource(this.coreProvider.get(), this.metaProvider.get(), this.settingsProvider.get(), this.sharedProvider.get());
    }
}
