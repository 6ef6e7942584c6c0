/*
 * Dagger factory for AssetQueryMgr. The constructor only stores four providers. Each get() pulls a
 * current instance from every provider and builds a new manager, so any sharing comes from the
 * providers themselves.
 */
package app.asset.entry;

import app.people.PeopleStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetQueryMgrFactory implements Factory {
  public final Provider<AssetEntryMgr> assetEntryMgrProvider;
  public final Provider<ConfigStore> configStoreProvider;
  public final Provider<PeopleStore> peopleStoreProvider;
  public final Provider<TagStore> tagStoreProvider;

  public AssetQueryMgrFactory(Provider<AssetEntryMgr> assetEntryMgrProvider, Provider<TagStore> tagStoreProvider,
      Provider<PeopleStore> peopleStoreProvider, Provider<ConfigStore> configStoreProvider) {
    this.assetEntryMgrProvider = assetEntryMgrProvider;
    this.tagStoreProvider = tagStoreProvider;
    this.peopleStoreProvider = peopleStoreProvider;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public Object get() {
    // The arguments follow constructor order: AssetEntryMgr, TagStore, PeopleStore, then
    // ConfigStore. TagStore here is this package's class.
    return new AssetQueryMgr(this.assetEntryMgrProvider.get(), this.tagStoreProvider.get(),
        this.peopleStoreProvider.get(), this.configStoreProvider.get());
  }
}
