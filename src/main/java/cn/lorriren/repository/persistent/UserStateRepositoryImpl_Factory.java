/*
 * Dagger factory that builds a UserStateRepositoryImpl, using the injected Provider to supply the
 * SpaceDatabase.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStateRepositoryImpl_Factory implements Factory<UserStateRepositoryImpl> {
  public final Provider<SpaceDatabase> dbProvider;

  public UserStateRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public UserStateRepositoryImpl get() {
    // Asks the Provider for the database again on each call and returns a new repository every
    // time, so separate instances share state only through the database.
    return provideInstance(dbProvider);
  }

  public static UserStateRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new UserStateRepositoryImpl_Factory(dbProvider);
  }

  public static UserStateRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new UserStateRepositoryImpl(dbProvider.get());
  }

  /**
   * Builds a repository directly from a database that is already available, without going through
   * a Provider.
   */
  public static UserStateRepositoryImpl newUserStateRepositoryImpl(SpaceDatabase db) {
    return new UserStateRepositoryImpl(db);
  }
}
