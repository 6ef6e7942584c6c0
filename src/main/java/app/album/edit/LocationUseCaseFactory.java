package app.album.edit;

import app.asset.entry.LocationRepository;

import p.a.b;

import s.a.a;

/**
 * Provider-style factory that builds a new LocationUseCase on every get call.
 */
public final class LocationUseCaseFactory implements b {
  public final a<LocationRepository> provider;

  public LocationUseCaseFactory(a<LocationRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new LocationUseCase(provider.get());
  }
}
