/*
 * Builds ShortcutRepositoryImpl instances for Dagger from a SpaceDatabase provider. get() calls
 * provideInstance, which asks the provider for a database on every call, so each get() yields a
 * new repository object. newShortcutRepositoryImpl skips the provider when a database is already
 * at hand.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShortcutRepositoryImpl_Factory implements Factory<ShortcutRepositoryImpl> {
  public final Provider<SpaceDatabase> arg0Provider;

  public ShortcutRepositoryImpl_Factory(Provider<SpaceDatabase> arg0Provider) {
    this.arg0Provider = arg0Provider;
  }

  @Override
  public ShortcutRepositoryImpl get() {
    return provideInstance(arg0Provider);
  }

  public static ShortcutRepositoryImpl_Factory create(Provider<SpaceDatabase> databaseProvider) {
    return new ShortcutRepositoryImpl_Factory(databaseProvider);
  }

  public static ShortcutRepositoryImpl provideInstance(Provider<SpaceDatabase> databaseProvider) {
    return new ShortcutRepositoryImpl(databaseProvider.get());
  }

  public static ShortcutRepositoryImpl newShortcutRepositoryImpl(SpaceDatabase database) {
    return new ShortcutRepositoryImpl(database);
  }
}
