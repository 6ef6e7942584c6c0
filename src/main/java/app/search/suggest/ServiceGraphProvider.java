package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;
import n.b.t.b.SearchIndex;

import p.a.b;

import s.a.a;

/**
 * Builds a new SearchManager on every get(), resolving all fourteen dependencies at that moment.
 */
public final class ServiceGraphProvider implements b<SearchManager> {
    public final a<AlbumSearcher> syncProvider;
    public final a<AssetQueryUseCase> metaProvider;
    public final a<AssetTypeSearchSource> storageProvider;
    public final a<PeopleSuggestionSource> queueProvider;
    public final a<MimeTypeSuggestionSource> listProvider;
    public final a<MomentSuggestionSource> taskProvider;
    public final a<LocationSearchSource> mediaProvider;
    public final a<SpaceContext> coreProvider;
    public final a<SearchIndex> searchProvider;
    public final a<TagIdSearchSource> cacheProvider;
    public final a<SearchDocBuilder> sessionProvider;
    public final a<TimeRangeSearchSource> uploadProvider;
    public final a<TagNameSearchSource> networkProvider;
    public final a<Tokenizer> settingsProvider;

    public ServiceGraphProvider(a<SpaceContext> coreProvider, a<SearchDocBuilder> sessionProvider, a<TagIdSearchSource> cacheProvider, a<AlbumSearcher> syncProvider, a<TagNameSearchSource> networkProvider, a<PeopleSuggestionSource> queueProvider, a<LocationSearchSource> mediaProvider, a<AssetTypeSearchSource> storageProvider, a<TimeRangeSearchSource> uploadProvider, a<MimeTypeSuggestionSource> listProvider, a<MomentSuggestionSource> taskProvider, a<SearchIndex> searchProvider, a<AssetQueryUseCase> metaProvider, a<Tokenizer> settingsProvider) {
        this.coreProvider = coreProvider;
        this.sessionProvider = sessionProvider;
        this.cacheProvider = cacheProvider;
        this.syncProvider = syncProvider;
        this.networkProvider = networkProvider;
        this.queueProvider = queueProvider;
        this.mediaProvider = mediaProvider;
        this.storageProvider = storageProvider;
        this.uploadProvider = uploadProvider;
        this.listProvider = listProvider;
        this.taskProvider = taskProvider;
        this.searchProvider = searchProvider;
        this.metaProvider = metaProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public SearchManager get() {
        // Arguments follow the constructor's parameter order, not the field declaration order.
        // Reordering either side silently mismatches providers whose element types happen to line
        // up.
        return new SearchManager(this.coreProvider.get(), this.sessionProvider.get(), this.cacheProvider.get(), this.syncProvider.get(), this.networkProvider.get(), this.queueProvider.get(), this.mediaProvider.get(), this.storageProvider.get(), this.uploadProvider.get(), this.listProvider.get(), this.taskProvider.get(), this.searchProvider.get(), this.metaProvider.get(), this.settingsProvider.get());
    }
}
