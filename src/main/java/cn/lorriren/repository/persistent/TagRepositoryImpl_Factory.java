/*
 * Dagger factory that builds a TagRepositoryImpl, using the injected Provider to supply the
 * SpaceDatabase.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagRepositoryImpl_Factory implements Factory<TagRepositoryImpl> {
  public final Provider<SpaceDatabase> dbProvider;

  public TagRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TagRepositoryImpl get() {
    // Asks the Provider for the database again on each call and returns a new repository each
    // time; this factory does no caching.
    return provideInstance(dbProvider);
  }

  public static TagRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new TagRepositoryImpl_Factory(dbProvider);
  }

  public static TagRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new TagRepositoryImpl(dbProvider.get());
  }

  /**
   * Builds a repository directly from a database that is already available, without going through
   * a Provider.
   */
  public static TagRepositoryImpl newTagRepositoryImpl(SpaceDatabase db) {
    return new TagRepositoryImpl(db);
  }
}
