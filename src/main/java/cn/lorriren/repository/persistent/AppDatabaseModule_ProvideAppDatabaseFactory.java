/*
 * Gives Dagger the AppDatabase from an AppDatabaseModule. get passes through provideInstance to
 * the module's method, so each call returns the same lazily created singleton.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppDatabaseModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  public final AppDatabaseModule module;

  public AppDatabaseModule_ProvideAppDatabaseFactory(AppDatabaseModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(module);
  }

  public static AppDatabaseModule_ProvideAppDatabaseFactory create(AppDatabaseModule module) {
    return new AppDatabaseModule_ProvideAppDatabaseFactory(module);
  }

  public static AppDatabase provideInstance(AppDatabaseModule module) {
    return proxyProvideAppDatabase(module);
  }

  public static AppDatabase proxyProvideAppDatabase(AppDatabaseModule instance) {
    AppDatabase database = instance.provideAppDatabase();
    // A null database fails here with this message instead of being injected.
    Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
