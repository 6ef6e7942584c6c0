package app.asset.entry;

import app.domain.repository.AssetExtraInfoRepository;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a FolderManager on each get call from the space context, query manager and extra-info
 * repository.
 */
public final class FolderManagerFactory implements b {
  public final a<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider;
  public final a<AssetQueryMgr> assetQueryMgrProvider;
  public final a<SpaceContext> spaceContextProvider;

  public FolderManagerFactory(a<SpaceContext> spaceContextProvider, a<AssetQueryMgr> assetQueryMgrProvider,
      a<AssetExtraInfoRepository> assetExtraInfoRepositoryProvider) {
    this.spaceContextProvider = spaceContextProvider;
    this.assetQueryMgrProvider = assetQueryMgrProvider;
    this.assetExtraInfoRepositoryProvider = assetExtraInfoRepositoryProvider;
  }

  @Override
  public Object get() {
    // Order must be space context, query manager, then extra-info repository to match the
    // FolderManager constructor.
    return new FolderManager(this.spaceContextProvider.get(), this.assetQueryMgrProvider.get(),
        this.assetExtraInfoRepositoryProvider.get());
  }
}
