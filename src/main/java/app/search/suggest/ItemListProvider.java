package app.search.suggest;

import app.asset.entry.TagStore;
import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new TagIdSearchSource on each get(). Arguments follow constructor order: SpaceContext,
 * query use case, TagStore, dictionary.
 */
public final class ItemListProvider implements b<TagIdSearchSource> {
    public final a<AssetQueryUseCase> metaProvider;
    public final a<TagStore> settingsProvider;
    public final a<KeywordDictionary> sharedProvider;
    public final a<SpaceContext> coreProvider;

    public ItemListProvider(a<SpaceContext> coreProvider, a<AssetQueryUseCase> metaProvider, a<TagStore> settingsProvider, a<KeywordDictionary> sharedProvider) {
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
        this.settingsProvider = settingsProvider;
        this.sharedProvider = sharedProvider;
    }

    @Override
    public TagIdSearchSource get() {
        return new TagIdSearchSource(this.coreProvider.get(), this.metaProvider.get(), this.settingsProvider.get(), this.sharedProvider.get());
    }
}
