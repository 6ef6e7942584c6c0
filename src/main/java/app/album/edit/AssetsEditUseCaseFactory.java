package app.album.edit;

import app.base.domain.core.data.AssetsEditRepository;

import p.a.b;

import s.a.a;

/**
 * Provider-style factory that builds a new AssetsEditUseCase on every get call.
 */
public final class AssetsEditUseCaseFactory implements b {
  public final a<AssetsEditRepository> provider;

  public AssetsEditUseCaseFactory(a<AssetsEditRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new AssetsEditUseCase(provider.get());
  }
}
