/*
 * Dagger factory that creates a new AssetQueryUseCase on each get(), taking its AssetQueryMgr from
 * the provider at that moment.
 */
package app.album.edit;

import app.asset.entry.AssetQueryMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetQueryUseCaseFactory implements Factory {
  public final Provider<AssetQueryMgr> provider;

  public AssetQueryUseCaseFactory(Provider<AssetQueryMgr> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new AssetQueryUseCase(provider.get());
  }
}
