package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.album.edit.LocationUseCase;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a LocationSearchSource per get(); the dependencies are resolved from their providers on
 * each call.
 */
public final class ResultSetFactory implements b {
    public final a<LocationUseCase> results;

    public final a<SpaceContext> settings;

    public final a<AssetQueryUseCase> repository;

    public ResultSetFactory(a<LocationUseCase> results, a<SpaceContext> settings, a<AssetQueryUseCase> repository) {
        this.results = results;
        this.settings = settings;
        this.repository = repository;
    }

    @Override
    public Object get() {
        return new LocationSearchSource(results.get(), settings.get(), repository.get());
    }
}
