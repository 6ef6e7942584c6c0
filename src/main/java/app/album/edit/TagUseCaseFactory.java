package app.album.edit;

import app.asset.entry.AssetEntryMgr;

import p.a.b;

import s.a.a;

/**
 * Provider-style factory building AssetEditHolder2 from the entry manager and edit use case.
 */
public final class TagUseCaseFactory implements b {
  public final a<AssetEntryMgr> assetEntryMgrProvider;
  public final a<AssetsEditUseCase> editUseCaseProvider;

  public TagUseCaseFactory(a<AssetEntryMgr> assetEntryMgrProvider, a<AssetsEditUseCase> editUseCaseProvider) {
    this.assetEntryMgrProvider = assetEntryMgrProvider;
    this.editUseCaseProvider = editUseCaseProvider;
  }

  @Override
  public Object get() {
    return new AssetEditHolder2(assetEntryMgrProvider.get(), editUseCaseProvider.get());
  }
}
