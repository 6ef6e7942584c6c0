/*
 * Dagger factory that creates a new FolderManager on each get() call. It takes a SpaceContext, an
 * AssetQueryMgr and an AssetExtraInfoRepository, each from its provider at that moment.
 */
package app.asset.entry;

import app.domain.repository.AssetExtraInfoRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FolderManagerFactory implements Factory {
  public final Provider<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider;
  public final Provider<AssetQueryMgr> assetQueryMgrProvider;
  public final Provider<SpaceContext> spaceContextProvider;

  public FolderManagerFactory(Provider<SpaceContext> spaceContextProvider, Provider<AssetQueryMgr> assetQueryMgrProvider,
      Provider<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider) {
    this.spaceContextProvider = spaceContextProvider;
    this.assetQueryMgrProvider = assetQueryMgrProvider;
    this.assetExtraInfoRepositoryProvider = assetExtraInfoRepositoryProvider;
  }

  @Override
  public Object get() {
    // The arguments follow the constructor parameters, not the field order: space context, then
    // query manager, then extra-info repository.
    return new FolderManager(this.spaceContextProvider.get(), this.assetQueryMgrProvider.get(),
        this.assetExtraInfoRepositoryProvider.get());
  }
}
