package app.search.suggest;

import app.asset.entry.TagStore;
import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new TagNameSearchSource on each get(). Arguments follow constructor order: TagStore,
 * SpaceContext, query use case, dictionary.
 */
public final class RecordProvider implements b<TagNameSearchSource> {
    public final a<AssetQueryUseCase> metaProvider;
    public final a<SpaceContext> coreProvider;
    public final a<TagStore> settingsProvider;
    public final a<KeywordDictionary> sharedProvider;

    public RecordProvider(a<TagStore> settingsProvider, a<SpaceContext> coreProvider, a<AssetQueryUseCase> metaProvider, a<KeywordDictionary> sharedProvider) {
        this.settingsProvider = settingsProvider;
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
        this.sharedProvider = sharedProvider;
    }

    @Override
    public TagNameSearchSource get() {
        return new TagNameSearchSource(this.settingsProvider.get(), this.coreProvider.get(), this.metaProvider.get(), this.sharedProvider.get());
    }
}
