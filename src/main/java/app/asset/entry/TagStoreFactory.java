/*
 * Dagger factory that wraps the repository-level TagStore in this package's TagStore, also giving
 * it this package's AssetStore. It builds a new instance on each get().
 */
package app.asset.entry;


import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagStoreFactory implements Factory {
  public final Provider<AssetStore> assetStoreProvider;
  public final Provider<app.domain.repository.TagStore> tagRepositoryProvider;

  public TagStoreFactory(Provider<AssetStore> assetStoreProvider, Provider<app.domain.repository.TagStore> tagRepositoryProvider) {
    this.assetStoreProvider = assetStoreProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
  }

  @Override
  public Object get() {
    return new TagStore(this.assetStoreProvider.get(), this.tagRepositoryProvider.get());
  }
}
