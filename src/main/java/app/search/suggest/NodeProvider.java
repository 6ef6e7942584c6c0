package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new TimeRangeSearchSource on every get(), with the keyword dictionary passed first.
 */
public final class NodeProvider implements b<TimeRangeSearchSource> {
    public final a<AssetQueryUseCase> metaProvider;
    public final a<SpaceContext> coreProvider;
    public final a<KeywordDictionary> sharedProvider;

    public NodeProvider(a<KeywordDictionary> sharedProvider, a<SpaceContext> coreProvider, a<AssetQueryUseCase> metaProvider) {
        this.sharedProvider = sharedProvider;
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public TimeRangeSearchSource get() {
        return new TimeRangeSearchSource(this.sharedProvider.get(), this.coreProvider.get(), this.metaProvider.get());
    }
}
