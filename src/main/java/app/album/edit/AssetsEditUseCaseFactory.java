package app.album.edit;

import app.base.domain.core.data.AssetsEditRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provider-style factory that builds a new AssetsEditUseCase on every get call.
 */
public final class AssetsEditUseCaseFactory implements Factory {
  public final Provider<AssetsEditRepository> provider;

  public AssetsEditUseCaseFactory(Provider<AssetsEditRepository> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new AssetsEditUseCase(provider.get());
  }
}
