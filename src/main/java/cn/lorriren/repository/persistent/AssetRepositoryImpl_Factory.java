/*
 * Dagger Factory that builds an AssetRepositoryImpl from a Provider of SpaceDatabase. get()
 * delegates to provideInstance, which asks the provider for a database on every call, so each
 * get() returns a new repository. newAssetRepositoryImpl takes a database directly, with no
 * provider involved.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetRepositoryImpl_Factory implements Factory<AssetRepositoryImpl> {
  public final Provider<SpaceDatabase> dbProvider;

  public AssetRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AssetRepositoryImpl get() {
    return provideInstance(dbProvider);
  }

  public static AssetRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new AssetRepositoryImpl_Factory(dbProvider);
  }

  public static AssetRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new AssetRepositoryImpl(dbProvider.get());
  }

  public static AssetRepositoryImpl newAssetRepositoryImpl(SpaceDatabase db) {
    return new AssetRepositoryImpl(db);
  }
}
