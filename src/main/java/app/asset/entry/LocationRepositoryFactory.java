/*
 * Dagger factory that wraps the repository AssetStore from its single provider in a new
 * LocationRepository on each get() call.
 */
package app.asset.entry;

import app.domain.repository.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationRepositoryFactory implements Factory {
  public final Provider<AssetStore> provider;

  public LocationRepositoryFactory(Provider<AssetStore> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new LocationRepository(this.provider.get());
  }
}
