package app.album.edit;

import app.asset.entry.AssetEntryMgr;

import p.a.b;

import s.a.a;

/**
 * Provider-style factory that builds a new AssetEntryUseCase on every get call.
 */
public final class AssetEntryUseCaseFactory implements b {
  public final a<AssetEntryMgr> provider;

  public AssetEntryUseCaseFactory(a<AssetEntryMgr> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new AssetEntryUseCase(provider.get());
  }
}
