/*
 * Dagger factory that builds a TimeRangeSearchSource from KeywordDictionary, SpaceContext and
 * AssetQueryUseCase providers.
 */
package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NodeProvider implements Factory<TimeRangeSearchSource> {
    public final Provider<AssetQueryUseCase> metaProvider;
    public final Provider<SpaceContext> coreProvider;
    public final Provider<KeywordDictionary> sharedProvider;

    public NodeProvider(Provider<KeywordDictionary> sharedProvider, Provider<SpaceContext> coreProvider, Provider<AssetQueryUseCase> metaProvider) {
        this.sharedProvider = sharedProvider;
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public TimeRangeSearchSource get() {
        // Each call builds a new source and asks each provider once, passing the dictionary first,
        // then the context, then the query use case.
        return new TimeRangeSearchSource(this.sharedProvider.get(), this.coreProvider.get(), this.metaProvider.get());
    }
}
