/*
 * Dagger factory that creates a new LocationUseCase on each get() with the LocationRepository
 * taken from its provider.
 */
package app.album.edit;

import app.asset.entry.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationUseCaseFactory implements Factory {
  public final Provider<LocationRepository> provider;

  public LocationUseCaseFactory(Provider<LocationRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new LocationUseCase(provider.get());
  }
}
