/*
 * Dagger factory that builds a new LocationSearchSource on each get() call. It passes, in this
 * order, a LocationUseCase, a SpaceContext and an AssetQueryUseCase taken from its three
 * providers. The providers are stored as given and are not read until get() runs.
 */
package app.search.suggest;

import app.album.edit.AssetQueryUseCase;
import app.album.edit.LocationUseCase;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResultSetFactory implements Factory<LocationSearchSource> {
    public final Provider<LocationUseCase> results;

    public final Provider<SpaceContext> settings;

    public final Provider<AssetQueryUseCase> repository;

    public ResultSetFactory(Provider<LocationUseCase> results, Provider<SpaceContext> settings, Provider<AssetQueryUseCase> repository) {
        this.results = results;
        this.settings = settings;
        this.repository = repository;
    }

    @Override
    public LocationSearchSource get() {
        return new LocationSearchSource(results.get(), settings.get(), repository.get());
    }
}
