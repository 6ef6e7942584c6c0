/*
 * Dagger factory that builds a new AssetsEditUseCase on each get() from the AssetStore its
 * provider supplies.
 */
package app.album.edit;

import app.asset.entry.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetsEditUseCaseFactory implements Factory {
  public final Provider<AssetStore> provider;

  public AssetsEditUseCaseFactory(Provider<AssetStore> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new AssetsEditUseCase(provider.get());
  }
}
