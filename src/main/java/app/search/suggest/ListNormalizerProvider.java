/*
 * Dagger factory that builds a SearchDocBuilder from SpaceContext, AssetExtraInfoRepository,
 * AssetEntryMgr and AssetQueryUseCase providers.
 */
package app.search.suggest;

import app.asset.entry.AssetEntryMgr;
import app.album.edit.AssetQueryUseCase;
import app.domain.repository.AssetExtraInfoRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListNormalizerProvider implements Factory<SearchDocBuilder> {
    public final Provider<AssetQueryUseCase> metaProvider;
    public final Provider<AssetExtraInfoRepository> configProvider;
    public final Provider<SpaceContext> coreProvider;
    public final Provider<AssetEntryMgr> sessionProvider;

    public ListNormalizerProvider(Provider<SpaceContext> coreProvider, Provider<AssetExtraInfoRepository> configProvider, Provider<AssetEntryMgr> sessionProvider, Provider<AssetQueryUseCase> metaProvider) {
        this.coreProvider = coreProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public SearchDocBuilder get() {
        // Each call pulls one value from every provider and builds a new SearchDocBuilder. The
        // argument order is context, extra-info repository, entry manager, query use case, which
        // matches this factory's constructor. The field names do not name their types, so match by
        // type when rewiring.
        return new SearchDocBuilder(this.coreProvider.get(), this.configProvider.get(), this.sessionProvider.get(), this.metaProvider.get());
    }
}
