/*
 * Dagger factory that builds PeopleMarkRepositoryImpl from a SpaceDatabase provider; each get()
 * call constructs a new repository with the database the provider returns at that moment.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeopleMarkRepositoryImpl_Factory implements Factory<PeopleMarkRepositoryImpl> {
  public final Provider<SpaceDatabase> dbProvider;

  public PeopleMarkRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PeopleMarkRepositoryImpl get() {
    return provideInstance(dbProvider);
  }

  public static PeopleMarkRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new PeopleMarkRepositoryImpl_Factory(dbProvider);
  }

  public static PeopleMarkRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new PeopleMarkRepositoryImpl(dbProvider.get());
  }

  /**
   * Takes the database directly, bypassing the provider, for callers that already hold one.
   */
  public static PeopleMarkRepositoryImpl newPeopleMarkRepositoryImpl(SpaceDatabase db) {
    return new PeopleMarkRepositoryImpl(db);
  }
}
