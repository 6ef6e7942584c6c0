package app.asset.entry;

import app.base.domain.asset.repository.AssetRepository;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds an AssetStore on each get call from the space context, asset repository and change
 * recorder providers.
 */
public final class AssetStoreFactory implements b {
  public final a<AssetRepository> assetRepositoryProvider;
  public final a<ChangeRecorder> changeRecorderProvider;
  public final a<SpaceContext> spaceContextProvider;

  public AssetStoreFactory(a<SpaceContext> spaceContextProvider,
      a<AssetRepository> assetRepositoryProvider, a<ChangeRecorder> changeRecorderProvider) {
    this.spaceContextProvider = spaceContextProvider;
    this.assetRepositoryProvider = assetRepositoryProvider;
    this.changeRecorderProvider = changeRecorderProvider;
  }

  @Override
  public Object get() {
    // Since ChangeRecorderFactory makes a new recorder per call, each AssetStore built here gets
    // its own recorder unless the provider caches one.
    return new AssetStore(this.spaceContextProvider.get(), this.assetRepositoryProvider.get(),
        this.changeRecorderProvider.get());
  }
}
