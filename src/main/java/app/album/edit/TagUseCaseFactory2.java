/*
 * Creates a new AssetEditHolder on each get() from what its two fields' get() calls return,
 * passing the AssetsEditUseCase first and the AssetEntryMgr second.
 */
package app.album.edit;

import app.asset.entry.AssetEntryMgr;

import p.a.b;

import s.a.a;

public final class TagUseCaseFactory2 implements b {
  public final a<AssetsEditUseCase> editUseCaseProvider;
  public final a<AssetEntryMgr> assetEntryMgrProvider;

  public TagUseCaseFactory2(a<AssetsEditUseCase> editUseCaseProvider, a<AssetEntryMgr> assetEntryMgrProvider) {
    this.editUseCaseProvider = editUseCaseProvider;
    this.assetEntryMgrProvider = assetEntryMgrProvider;
  }

  @Override
  public Object get() {
    return new AssetEditHolder(editUseCaseProvider.get(), assetEntryMgrProvider.get());
  }
}
