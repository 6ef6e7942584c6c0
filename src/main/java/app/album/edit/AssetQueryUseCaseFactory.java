package app.album.edit;

import app.asset.entry.AssetQueryMgr;

import p.a.b;

import s.a.a;

/**
 * Provider-style factory that builds a new AssetQueryUseCase on every get call.
 */
public final class AssetQueryUseCaseFactory implements b {
  public final a<AssetQueryMgr> provider;

  public AssetQueryUseCaseFactory(a<AssetQueryMgr> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new AssetQueryUseCase(provider.get());
  }
}
