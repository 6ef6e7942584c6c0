/*
 * Dagger factory that supplies a ClusterRepositoryImpl built from a SpaceDatabase and an
 * AssetEntryMgr. get asks both providers for their values on every call and passes them to the
 * constructor, so each call creates a new repository. create wraps two providers, and
 * newClusterRepositoryImpl builds a repository from instances already at hand.
 */
package cn.lorriren.repository.persistent;

import app.asset.entry.AssetEntryMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClusterRepositoryImpl_Factory implements Factory<ClusterRepositoryImpl> {
  /**
   * arg0Provider holds the database provider and arg1Provider the asset manager provider, matching
   * the constructor's argument order.
   */
  public final Provider<SpaceDatabase> arg0Provider;

  public final Provider<AssetEntryMgr> arg1Provider;

  public ClusterRepositoryImpl_Factory(Provider<SpaceDatabase> databaseProvider,
      Provider<AssetEntryMgr> assetEntryMgrProvider) {
    this.arg0Provider = databaseProvider;
    this.arg1Provider = assetEntryMgrProvider;
  }

  @Override
  public ClusterRepositoryImpl get() {
    return provideInstance(arg0Provider, arg1Provider);
  }

  public static ClusterRepositoryImpl_Factory create(Provider<SpaceDatabase> databaseProvider,
      Provider<AssetEntryMgr> assetEntryMgrProvider) {
    return new ClusterRepositoryImpl_Factory(databaseProvider, assetEntryMgrProvider);
  }

  public static ClusterRepositoryImpl provideInstance(Provider<SpaceDatabase> databaseProvider,
      Provider<AssetEntryMgr> assetEntryMgrProvider) {
    return new ClusterRepositoryImpl(databaseProvider.get(), assetEntryMgrProvider.get());
  }

  public static ClusterRepositoryImpl newClusterRepositoryImpl(SpaceDatabase database,
      AssetEntryMgr assetEntryMgr) {
    return new ClusterRepositoryImpl(database, assetEntryMgr);
  }
}
