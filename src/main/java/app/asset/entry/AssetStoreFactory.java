/*
 * Dagger factory that builds this package's AssetStore on each get(). It wraps the
 * repository-layer AssetStore of the same simple name, together with a SpaceContext and a
 * ChangeRecorder.
 */
package app.asset.entry;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetStoreFactory implements Factory {
  /**
   * This type is fully qualified because the unqualified AssetStore in this package is the type
   * being built.
   */
  public final Provider<app.domain.repository.AssetStore> assetRepositoryProvider;
  public final Provider<ChangeRecorder> changeRecorderProvider;
  public final Provider<SpaceContext> spaceContextProvider;

  public AssetStoreFactory(Provider<SpaceContext> spaceContextProvider,
      Provider<app.domain.repository.AssetStore> assetRepositoryProvider, Provider<ChangeRecorder> changeRecorderProvider) {
    this.spaceContextProvider = spaceContextProvider;
    this.assetRepositoryProvider = assetRepositoryProvider;
    this.changeRecorderProvider = changeRecorderProvider;
  }

  @Override
  public Object get() {
    return new AssetStore(this.spaceContextProvider.get(), this.assetRepositoryProvider.get(),
        this.changeRecorderProvider.get());
  }
}
