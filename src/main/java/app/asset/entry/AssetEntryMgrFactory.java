package app.asset.entry;

import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds an AssetEntryMgr on each get call from five providers.
 */
public final class AssetEntryMgrFactory implements b {
  public final a<AssetStore> assetStoreProvider;
  public final a<ConfigStore> configStoreProvider;
  public final a<LocalEntryStore> localEntryStoreProvider;
  public final a<SpaceContext> spaceContextProvider;
  public final a<TagStore> tagStoreProvider;

  public AssetEntryMgrFactory(a<AssetStore> assetStoreProvider, a<TagStore> tagStoreProvider,
      a<LocalEntryStore> localEntryStoreProvider, a<ConfigStore> configStoreProvider,
      a<SpaceContext> spaceContextProvider) {
    this.assetStoreProvider = assetStoreProvider;
    this.tagStoreProvider = tagStoreProvider;
    this.localEntryStoreProvider = localEntryStoreProvider;
    this.configStoreProvider = configStoreProvider;
    this.spaceContextProvider = spaceContextProvider;
  }

  @Override
  public Object get() {
    // Argument order is asset store, tag store, local entry store, config store, space context,
    // matching the AssetEntryMgr constructor; each get builds fresh dependencies from the
    // providers.
    return new AssetEntryMgr(this.assetStoreProvider.get(), this.tagStoreProvider.get(),
        this.localEntryStoreProvider.get(), this.configStoreProvider.get(),
        this.spaceContextProvider.get());
  }
}
