package app.asset.entry;

import app.domain.repository.AlbumStore;
import app.domain.repository.ShortcutStore;
import app.people.cover.rx.PeopleQuery;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a ShortcutMgr on each get call from five providers.
 */
public final class ShortcutMgrFactory implements b {
  public final a<AlbumStore> albumStoreProvider;
  public final a<AssetQueryMgr> assetQueryMgrProvider;
  public final a<PeopleQuery> peopleQueryProvider;
  public final a<ShortcutStore> shortcutStoreProvider;
  public final a<SpaceContext> spaceContextProvider;

  public ShortcutMgrFactory(a<SpaceContext> spaceContextProvider, a<AssetQueryMgr> assetQueryMgrProvider,
      a<ShortcutStore> shortcutStoreProvider, a<PeopleQuery> peopleQueryProvider,
      a<AlbumStore> albumStoreProvider) {
    this.spaceContextProvider = spaceContextProvider;
    this.assetQueryMgrProvider = assetQueryMgrProvider;
    this.shortcutStoreProvider = shortcutStoreProvider;
    this.peopleQueryProvider = peopleQueryProvider;
    this.albumStoreProvider = albumStoreProvider;
  }

  @Override
  public Object get() {
    // Argument order is space context, query manager, shortcut store, people query, album store;
    // it must match the ShortcutMgr constructor, so keep this order even if the field declarations
    // are sorted differently.
    return new ShortcutMgr(this.spaceContextProvider.get(), this.assetQueryMgrProvider.get(),
        this.shortcutStoreProvider.get(), this.peopleQueryProvider.get(),
        this.albumStoreProvider.get());
  }
}
