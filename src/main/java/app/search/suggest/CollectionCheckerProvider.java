/*
 * Dagger factory that builds an AlbumSearcher from five providers: TagStore, AlbumStore,
 * SpaceContext, KeywordDictionary and AssetQueryUseCase.
 */
package app.search.suggest;

import app.asset.entry.TagStore;
import app.album.edit.AssetQueryUseCase;
import app.domain.repository.AlbumStore;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionCheckerProvider implements Factory<AlbumSearcher> {
    public final Provider<AssetQueryUseCase> metaProvider;
    public final Provider<AlbumStore> configProvider;
    public final Provider<SpaceContext> coreProvider;
    public final Provider<TagStore> settingsProvider;
    public final Provider<KeywordDictionary> sharedProvider;

    public CollectionCheckerProvider(Provider<TagStore> settingsProvider, Provider<AlbumStore> configProvider, Provider<SpaceContext> coreProvider, Provider<KeywordDictionary> sharedProvider, Provider<AssetQueryUseCase> metaProvider) {
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.coreProvider = coreProvider;
        this.sharedProvider = sharedProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public AlbumSearcher get() {
        // Each call builds a new AlbumSearcher and asks every provider again, so whether
        // dependencies are shared depends on those providers. Arguments follow the constructor's
        // parameter order, not the field declaration order, and names like settingsProvider do not
        // describe the TagStore they hold.
        return new AlbumSearcher(this.settingsProvider.get(), this.configProvider.get(), this.coreProvider.get(), this.sharedProvider.get(), this.metaProvider.get());
    }
}
