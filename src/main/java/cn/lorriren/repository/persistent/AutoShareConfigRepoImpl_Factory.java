/*
 * Dagger Factory for AutoShareConfigRepoImpl that keeps a SpaceDatabase provider in arg0Provider.
 * get() calls provideInstance, which pulls a database from the provider and constructs a new
 * repository each time. newAutoShareConfigRepoImpl takes a database directly.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoShareConfigRepoImpl_Factory implements Factory<AutoShareConfigRepoImpl> {
  public final Provider<SpaceDatabase> arg0Provider;

  public AutoShareConfigRepoImpl_Factory(Provider<SpaceDatabase> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  @Override
  public AutoShareConfigRepoImpl get() {
    return provideInstance(arg0Provider);
  }

  /**
   * The parameter named dbProvider is the one stored as arg0Provider.
   */
  public static AutoShareConfigRepoImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new AutoShareConfigRepoImpl_Factory(dbProvider);
  }

  public static AutoShareConfigRepoImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new AutoShareConfigRepoImpl(dbProvider.get());
  }

  public static AutoShareConfigRepoImpl newAutoShareConfigRepoImpl(SpaceDatabase db) {
    return new AutoShareConfigRepoImpl(db);
  }
}
