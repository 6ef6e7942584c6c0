/*
 * Dagger factory for AssetEntryMgr. The constructor only stores five providers. Each get() asks
 * every provider for an instance at that moment and builds a new manager, so any sharing of
 * instances comes from the providers, not from this class.
 */
package app.asset.entry;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetEntryMgrFactory implements Factory {
  public final Provider<AssetStore> assetStoreProvider;
  public final Provider<ConfigStore> configStoreProvider;
  public final Provider<LocalEntryStore> localEntryStoreProvider;
  public final Provider<SpaceContext> spaceContextProvider;
  public final Provider<TagStore> tagStoreProvider;

  public AssetEntryMgrFactory(Provider<AssetStore> assetStoreProvider, Provider<TagStore> tagStoreProvider,
      Provider<LocalEntryStore> localEntryStoreProvider, Provider<ConfigStore> configStoreProvider,
      Provider<SpaceContext> spaceContextProvider) {
    this.assetStoreProvider = assetStoreProvider;
    this.tagStoreProvider = tagStoreProvider;
    this.localEntryStoreProvider = localEntryStoreProvider;
    this.configStoreProvider = configStoreProvider;
    this.spaceContextProvider = spaceContextProvider;
  }

  @Override
  public Object get() {
    // The arguments follow the constructor's parameter order, not the field order. AssetStore,
    // TagStore, LocalEntryStore and ConfigStore here are this package's classes.
    return new AssetEntryMgr(this.assetStoreProvider.get(), this.tagStoreProvider.get(),
        this.localEntryStoreProvider.get(), this.configStoreProvider.get(),
        this.spaceContextProvider.get());
  }
}
