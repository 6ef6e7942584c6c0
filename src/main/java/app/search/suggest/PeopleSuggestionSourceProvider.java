package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.people.PeopleStore;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a new PeopleSuggestionSource per get(). Constructor parameter order differs from the
 * field declaration order, so match by type.
 */
public final class PeopleSuggestionSourceProvider implements b<PeopleSuggestionSource> {
    public final a<AssetQueryUseCase> metaProvider;
    public final a<PeopleStore> listRepoProvider;
    public final a<SpaceContext> coreProvider;

    public PeopleSuggestionSourceProvider(a<PeopleStore> listRepoProvider, a<SpaceContext> coreProvider, a<AssetQueryUseCase> metaProvider) {
        this.listRepoProvider = listRepoProvider;
        this.coreProvider = coreProvider;
        this.metaProvider = metaProvider;
    }

    @Override
    public PeopleSuggestionSource get() {
        return new PeopleSuggestionSource(this.listRepoProvider.get(), this.coreProvider.get(), this.metaProvider.get());
    }
}
