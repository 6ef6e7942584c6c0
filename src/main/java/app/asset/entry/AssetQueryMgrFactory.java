package app.asset.entry;

import app.people.PeopleStore;

import p.a.b;

import s.a.a;

/**
 * Builds an AssetQueryMgr on each get call from four providers.
 */
public final class AssetQueryMgrFactory implements b {
  public final a<AssetEntryMgr> assetEntryMgrProvider;
  public final a<ConfigStore> configStoreProvider;
  public final a<PeopleStore> peopleStoreProvider;
  public final a<TagStore> tagStoreProvider;

  public AssetQueryMgrFactory(a<AssetEntryMgr> assetEntryMgrProvider, a<TagStore> tagStoreProvider,
      a<PeopleStore> peopleStoreProvider, a<ConfigStore> configStoreProvider) {
    this.assetEntryMgrProvider = assetEntryMgrProvider;
    this.tagStoreProvider = tagStoreProvider;
    this.peopleStoreProvider = peopleStoreProvider;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public Object get() {
    // Order is entry manager, tag store, people store, config store, matching the AssetQueryMgr
    // constructor; keep it when adding providers.
    return new AssetQueryMgr(this.assetEntryMgrProvider.get(), this.tagStoreProvider.get(),
        this.peopleStoreProvider.get(), this.configStoreProvider.get());
  }
}
