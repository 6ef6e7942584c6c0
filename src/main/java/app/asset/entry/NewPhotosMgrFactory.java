/*
 * Dagger factory that creates a new NewPhotosMgr on each get() from a SpaceContext, an
 * AssetQueryMgr and a LocalEntryStore.
 */
package app.asset.entry;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewPhotosMgrFactory implements Factory {
  public final Provider<SpaceContext> libraryProvider;
  public final Provider<LocalEntryStore> listProvider;
  public final Provider<AssetQueryMgr> assetQueryMgrProvider;

  public NewPhotosMgrFactory(Provider<SpaceContext> libraryProvider, Provider<AssetQueryMgr> assetQueryMgrProvider,
      Provider<LocalEntryStore> listProvider) {
    this.libraryProvider = libraryProvider;
    this.assetQueryMgrProvider = assetQueryMgrProvider;
    this.listProvider = listProvider;
  }

  @Override
  public Object get() {
    // The arguments follow the constructor parameters: SpaceContext, then AssetQueryMgr, then
    // LocalEntryStore.
    return new NewPhotosMgr(this.libraryProvider.get(), this.assetQueryMgrProvider.get(),
        this.listProvider.get());
  }
}
