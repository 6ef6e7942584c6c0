package app.asset.entry;

import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a NewPhotosMgr on each get call from the space context, query manager and local entry
 * store.
 */
public final class NewPhotosMgrFactory implements b {
  public final a<SpaceContext> libraryProvider;
  public final a<LocalEntryStore> listProvider;
  public final a<AssetQueryMgr> assetQueryMgrProvider;

  public NewPhotosMgrFactory(a<SpaceContext> libraryProvider, a<AssetQueryMgr> assetQueryMgrProvider,
      a<LocalEntryStore> listProvider) {
    this.libraryProvider = libraryProvider;
    this.assetQueryMgrProvider = assetQueryMgrProvider;
    this.listProvider = listProvider;
  }

  @Override
  public Object get() {
    // Constructor order is space context, query manager, entry store, matching the factory's
    // constructor rather than its field order.
    return new NewPhotosMgr(this.libraryProvider.get(), this.assetQueryMgrProvider.get(),
        this.listProvider.get());
  }
}
