package app.album.edit;

import app.asset.entry.AssetEntryMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provider-style factory building a RestoreAssetsUseCase from the edit use case and entry manager
 * (AppComponent2 names it under app.core.asset.library.usecase).
 */
public final class RestoreAssetsUseCaseFactory implements Factory {
  public final Provider<AssetsEditUseCase> editUseCaseProvider;
  public final Provider<AssetEntryMgr> assetEntryMgrProvider;

  public RestoreAssetsUseCaseFactory(Provider<AssetsEditUseCase> editUseCaseProvider,
      Provider<AssetEntryMgr> assetEntryMgrProvider) {
    this.editUseCaseProvider = editUseCaseProvider;
    this.assetEntryMgrProvider = assetEntryMgrProvider;
  }

  @Override
  public Object get() {
    return new RestoreAssetsUseCase(editUseCaseProvider.get(), assetEntryMgrProvider.get());
  }
}
