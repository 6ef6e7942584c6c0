/*
 * A Dagger factory that builds a GlobalStateRepositoryImpl from an AppDatabase supplied through a
 * Provider.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GlobalStateRepositoryImpl_Factory implements Factory<GlobalStateRepositoryImpl> {
  public final Provider<AppDatabase> arg0Provider;

  public GlobalStateRepositoryImpl_Factory(Provider<AppDatabase> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  @Override
  public GlobalStateRepositoryImpl get() {
    // Each call asks the provider for a database and builds a new repository, since nothing is
    // cached here.
    return provideInstance(arg0Provider);
  }

  public static GlobalStateRepositoryImpl_Factory create(Provider<AppDatabase> arg0Provider) {
    return new GlobalStateRepositoryImpl_Factory(arg0Provider);
  }

  public static GlobalStateRepositoryImpl provideInstance(Provider<AppDatabase> arg0Provider) {
    return new GlobalStateRepositoryImpl(arg0Provider.get());
  }

  /**
   * Builds the repository straight from a given database, without going through a provider.
   */
  public static GlobalStateRepositoryImpl newGlobalStateRepositoryImpl(AppDatabase db) {
    return new GlobalStateRepositoryImpl(db);
  }
}
