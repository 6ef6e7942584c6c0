package app.asset.entry;

import app.base.domain.asset.repository.AssetRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a LocationRepository from the asset repository provider on each get call.
 */
public final class LocationRepositoryFactory implements b {
  public final a<AssetRepository> provider;

  public LocationRepositoryFactory(a<AssetRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new LocationRepository(this.provider.get());
  }
}
