package app.search.suggest;

import app.asset.entry.TagStore;
import app.album.edit.AssetQueryUseCase;
import app.domain.repository.AlbumStore;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new AlbumSearcher on each get(). Argument order follows the constructor, which takes
 * TagStore first and AssetQueryUseCase last.
 */
public final class CollectionCheckerProvider implements b<AlbumSearcher> {
    public final a<AssetQueryUseCase> metaProvider;
    public final a<AlbumStore> configProvider;
    public final a<SpaceContext> coreProvider;
    public final a<TagStore> settingsProvider;
    public final a<KeywordDictionary> sharedProvider;

    public CollectionCheckerProvider(a<TagStore> settingsProvider, a<AlbumStore> configProvider, a<SpaceContext> coreProvider, a<KeywordDictionary> sharedProvider, a<AssetQueryUseCase> metaProvider) {
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.coreProvider = coreProvider;
        this.sharedProvider = sharedProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public AlbumSearcher get() {
        return new AlbumSearcher(this.settingsProvider.get(), this.configProvider.get(), this.coreProvider.get(), this.sharedProvider.get(), this.metaProvider.get());
    }
}
