/*
 * Dagger Factory for AutoBackupRepoImpl. get() goes through provideInstance, which takes a
 * database from the SpaceDatabase provider and builds a new repository around it on every call.
 * newAutoBackupRepoImpl wraps a database the caller already holds.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoBackupRepoImpl_Factory implements Factory<AutoBackupRepoImpl> {
  public final Provider<SpaceDatabase> dbProvider;

  public AutoBackupRepoImpl_Factory(Provider<SpaceDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AutoBackupRepoImpl get() {
    return provideInstance(dbProvider);
  }

  public static AutoBackupRepoImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new AutoBackupRepoImpl_Factory(dbProvider);
  }

  public static AutoBackupRepoImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new AutoBackupRepoImpl(dbProvider.get());
  }

  public static AutoBackupRepoImpl newAutoBackupRepoImpl(SpaceDatabase db) {
    return new AutoBackupRepoImpl(db);
  }
}
