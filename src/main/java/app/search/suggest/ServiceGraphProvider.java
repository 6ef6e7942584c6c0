/*
 * Dagger factory that builds a SearchManager from fourteen providers. These supply the
 * SpaceContext, the SearchDocBuilder, the SearchIndex, the AssetQueryUseCase and the Tokenizer.
 * They also supply the per-kind sources: tag id, tag name, album, people, location, asset type,
 * time range, mime type and moment. Each get call asks every provider once and passes the results
 * straight to the SearchManager constructor, so whether instances are shared depends only on the
 * bindings behind each provider.
 */
package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;
import com.app.search.index.SearchIndex;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceGraphProvider implements Factory<SearchManager> {
    public final Provider<AlbumSearcher> syncProvider;
    public final Provider<AssetQueryUseCase> metaProvider;
    public final Provider<AssetTypeSearchSource> storageProvider;
    public final Provider<PeopleSuggestionSource> queueProvider;
    public final Provider<MimeTypeSuggestionSource> listProvider;
    public final Provider<MomentSuggestionSource> taskProvider;
    public final Provider<LocationSearchSource> mediaProvider;
    public final Provider<SpaceContext> coreProvider;
    public final Provider<SearchIndex> searchProvider;
    public final Provider<TagIdSearchSource> cacheProvider;
    public final Provider<SearchDocBuilder> sessionProvider;
    public final Provider<TimeRangeSearchSource> uploadProvider;
    public final Provider<TagNameSearchSource> networkProvider;
    public final Provider<Tokenizer> settingsProvider;

    /**
     * Field names do not follow the types they hold: settingsProvider holds the Tokenizer,
     * listProvider the MimeTypeSuggestionSource, and storageProvider the AssetTypeSearchSource.
     * Match providers by type when editing, and keep this parameter order in step with the
     * callers.
     */
    public ServiceGraphProvider(Provider<SpaceContext> coreProvider, Provider<SearchDocBuilder> sessionProvider, Provider<TagIdSearchSource> cacheProvider, Provider<AlbumSearcher> syncProvider, Provider<TagNameSearchSource> networkProvider, Provider<PeopleSuggestionSource> queueProvider, Provider<LocationSearchSource> mediaProvider, Provider<AssetTypeSearchSource> storageProvider, Provider<TimeRangeSearchSource> uploadProvider, Provider<MimeTypeSuggestionSource> listProvider, Provider<MomentSuggestionSource> taskProvider, Provider<SearchIndex> searchProvider, Provider<AssetQueryUseCase> metaProvider, Provider<Tokenizer> settingsProvider) {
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
        // Arguments go in this factory's constructor order, not its field declaration order. Every
        // call builds a new SearchManager.
        return new SearchManager(this.coreProvider.get(), this.sessionProvider.get(), this.cacheProvider.get(), this.syncProvider.get(), this.networkProvider.get(), this.queueProvider.get(), this.mediaProvider.get(), this.storageProvider.get(), this.uploadProvider.get(), this.listProvider.get(), this.taskProvider.get(), this.searchProvider.get(), this.metaProvider.get(), this.settingsProvider.get());
    }
}
