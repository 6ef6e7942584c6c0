/*
 * Supplies AlbumRepositoryImpl instances to Dagger. get builds a new repository on every call,
 * taking the database from the provider at that moment. newAlbumRepositoryImpl builds one from a
 * database the caller already holds.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumRepositoryImpl_Factory implements Factory<AlbumRepositoryImpl> {
  public final Provider<SpaceDatabase> dbProvider;

  public AlbumRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AlbumRepositoryImpl get() {
    return provideInstance(dbProvider);
  }

  public static AlbumRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
    return new AlbumRepositoryImpl_Factory(dbProvider);
  }

  public static AlbumRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
    return new AlbumRepositoryImpl(dbProvider.get());
  }

  public static AlbumRepositoryImpl newAlbumRepositoryImpl(SpaceDatabase db) {
    return new AlbumRepositoryImpl(db);
  }
}
