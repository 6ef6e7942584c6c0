package app.search.suggest;

import app.asset.entry.AssetEntryMgr;
import app.album.edit.AssetQueryUseCase;
import app.domain.repository.AssetExtraInfoRepository;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new SearchDocBuilder per get(). Arguments must stay in constructor order: SpaceContext,
 * extra-info repository, entry manager, query use case.
 */
public final class ListNormalizerProvider implements b<SearchDocBuilder> {
    public final a<AssetQueryUseCase> metaProvider;
    public final a<AssetExtraInfoRepository> configProvider;
    public final a<SpaceContext> coreProvider;
    public final a<AssetEntryMgr> sessionProvider;

    public ListNormalizerProvider(a<SpaceContext> coreProvider, a<AssetExtraInfoRepository> configProvider, a<AssetEntryMgr> sessionProvider, a<AssetQueryUseCase> metaProvider) {
        this.coreProvider = coreProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public SearchDocBuilder get() {
        return new SearchDocBuilder(this.coreProvider.get(), this.configProvider.get(), this.sessionProvider.get(), this.metaProvider.get());
    }
}
