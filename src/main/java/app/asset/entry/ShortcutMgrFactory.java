/*
 * Dagger factory that assembles a ShortcutMgr from five providers: space context, asset query
 * manager, shortcut store, people query and album store. Each get() fetches all five from their
 * providers and returns a new manager.
 */
package app.asset.entry;

import app.domain.repository.AlbumStore;
import app.domain.repository.ShortcutStore;
import app.people.cover.rx.PeopleQuery;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutMgrFactory implements Factory {
  public final Provider<AlbumStore> albumStoreProvider;
  public final Provider<AssetQueryMgr> assetQueryMgrProvider;
  public final Provider<PeopleQuery> peopleQueryProvider;
  public final Provider<ShortcutStore> shortcutStoreProvider;
  public final Provider<SpaceContext> spaceContextProvider;

  public ShortcutMgrFactory(Provider<SpaceContext> spaceContextProvider, Provider<AssetQueryMgr> assetQueryMgrProvider,
      Provider<ShortcutStore> shortcutStoreProvider, Provider<PeopleQuery> peopleQueryProvider,
      Provider<AlbumStore> albumStoreProvider) {
    this.spaceContextProvider = spaceContextProvider;
    this.assetQueryMgrProvider = assetQueryMgrProvider;
    this.shortcutStoreProvider = shortcutStoreProvider;
    this.peopleQueryProvider = peopleQueryProvider;
    this.albumStoreProvider = albumStoreProvider;
  }

  @Override
  public Object get() {
    // The fields are declared alphabetically, but the arguments follow the constructor order:
    // SpaceContext, AssetQueryMgr, ShortcutStore, PeopleQuery, AlbumStore.
    return new ShortcutMgr(this.spaceContextProvider.get(), this.assetQueryMgrProvider.get(),
        this.shortcutStoreProvider.get(), this.peopleQueryProvider.get(),
        this.albumStoreProvider.get());
  }
}
