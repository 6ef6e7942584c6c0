/*
 * Dagger factory that obtains a SpaceDatabase by handing the current SpaceContext to
 * SpaceDatabaseModule. get() resolves the context from its provider on every call, so nothing is
 * cached here. proxyProvideSpaceDatabase then calls the module and rejects a null result.
 */
package cn.lorriren.repository.persistent;

import app.space.SpaceContext;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceDatabaseModule_ProvideSpaceDatabaseFactory implements Factory<SpaceDatabase> {
  public final SpaceDatabaseModule module;

  public final Provider<SpaceContext> spaceContextProvider;

  public SpaceDatabaseModule_ProvideSpaceDatabaseFactory(SpaceDatabaseModule module,
      Provider<SpaceContext> spaceContextProvider) {
    this.module = module;
    this.spaceContextProvider = spaceContextProvider;
  }

  @Override
  public SpaceDatabase get() {
    return provideInstance(module, spaceContextProvider);
  }

  public static SpaceDatabaseModule_ProvideSpaceDatabaseFactory create(SpaceDatabaseModule module,
      Provider<SpaceContext> spaceContextProvider) {
    return new SpaceDatabaseModule_ProvideSpaceDatabaseFactory(module, spaceContextProvider);
  }

  public static SpaceDatabase provideInstance(SpaceDatabaseModule module,
      Provider<SpaceContext> spaceContextProvider) {
    return proxyProvideSpaceDatabase(module, spaceContextProvider.get());
  }

  public static SpaceDatabase proxyProvideSpaceDatabase(SpaceDatabaseModule instance,
      SpaceContext context) {
    SpaceDatabase database = instance.provideSpaceDatabase(context);
    // Throws NullPointerException with this message if the module returned null, so injection
    // never receives a null database.
    Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
