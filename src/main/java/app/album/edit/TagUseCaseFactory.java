/*
 * Dagger factory that builds a new AssetEditHolder2 on each get(). It passes the AssetEntryMgr
 * first and the AssetsEditUseCase second, the reverse of the order TagUseCaseFactory2 uses for
 * AssetEditHolder.
 */
package app.album.edit;

import app.asset.entry.AssetEntryMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagUseCaseFactory implements Factory {
  public final Provider<AssetEntryMgr> assetEntryMgrProvider;
  public final Provider<AssetsEditUseCase> editUseCaseProvider;

  public TagUseCaseFactory(Provider<AssetEntryMgr> assetEntryMgrProvider, Provider<AssetsEditUseCase> editUseCaseProvider) {
    this.assetEntryMgrProvider = assetEntryMgrProvider;
    this.editUseCaseProvider = editUseCaseProvider;
  }

  @Override
  public Object get() {
    return new AssetEditHolder2(assetEntryMgrProvider.get(), editUseCaseProvider.get());
  }
}
