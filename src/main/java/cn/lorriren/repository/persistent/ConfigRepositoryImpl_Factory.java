/*
 * Dagger factory for ConfigRepositoryImpl: get reads the SpaceDatabase from its provider on each
 * call and builds a new repository, while newConfigRepositoryImpl builds one from a database
 * already at hand.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRepositoryImpl_Factory implements Factory<ConfigRepositoryImpl> {
  public final Provider<SpaceDatabase> dbProvider;

  public ConfigRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ConfigRepositoryImpl get() {
    return provideInstance(dbProvider);
  }

  public static ConfigRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new ConfigRepositoryImpl_Factory(dbProvider);
  }

  public static ConfigRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new ConfigRepositoryImpl(dbProvider.get());
  }

  public static ConfigRepositoryImpl newConfigRepositoryImpl(SpaceDatabase db) {
    return new ConfigRepositoryImpl(db);
  }
}
