/*
 * Dagger factory that builds a PeopleSuggestionSource from PeopleStore, SpaceContext and
 * AssetQueryUseCase providers.
 */
package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.people.PeopleStore;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeopleSuggestionSourceProvider implements Factory<PeopleSuggestionSource> {
    public final Provider<AssetQueryUseCase> metaProvider;
    public final Provider<PeopleStore> listRepoProvider;
    public final Provider<SpaceContext> coreProvider;

    public PeopleSuggestionSourceProvider(Provider<PeopleStore> listRepoProvider, Provider<SpaceContext> coreProvider, Provider<AssetQueryUseCase> metaProvider) {
        this.listRepoProvider = listRepoProvider;
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public PeopleSuggestionSource get() {
        // Each call asks all three providers once and builds a new source. The people store goes
        // first, followed by the context and the query use case.
        return new PeopleSuggestionSource(this.listRepoProvider.get(), this.coreProvider.get(), this.metaProvider.get());
    }
}
