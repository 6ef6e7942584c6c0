/*
 * Dagger factory that builds a new AssetEntryUseCase on every get(), asking the provider for its
 * AssetEntryMgr each time.
 */
package app.album.edit;

import app.asset.entry.AssetEntryMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetEntryUseCaseFactory implements Factory {
  public final Provider<AssetEntryMgr> provider;

  public AssetEntryUseCaseFactory(Provider<AssetEntryMgr> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new AssetEntryUseCase(provider.get());
  }
}
