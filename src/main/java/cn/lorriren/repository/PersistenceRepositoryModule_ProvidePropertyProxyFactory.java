/*
 * Supplies AppPrefs through one shared factory that holds no state. get, provideInstance and
 * proxyProvidePropertyProxy all end in PersistenceRepositoryModule.providePropertyProxy, and a
 * null result fails the check.
 */
package cn.lorriren.repository;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import app.prefs.AppPrefs;

public final class PersistenceRepositoryModule_ProvidePropertyProxyFactory implements Factory<AppPrefs> {
  /**
   * The factory holds no fields, so create always returns this single instance.
   */
  public static final PersistenceRepositoryModule_ProvidePropertyProxyFactory INSTANCE = new PersistenceRepositoryModule_ProvidePropertyProxyFactory();

  @Override
  public AppPrefs get() {
    return provideInstance();
  }

  public static AppPrefs provideInstance() {
    return proxyProvidePropertyProxy();
  }

  public static PersistenceRepositoryModule_ProvidePropertyProxyFactory create() {
    return INSTANCE;
  }

  public static AppPrefs proxyProvidePropertyProxy() {
    AppPrefs propertyProxy = PersistenceRepositoryModule.providePropertyProxy();
    // Preconditions.checkNotNull throws a NullPointerException with this message if the provider
    // returns null.
    Preconditions.checkNotNull(propertyProxy, "Cannot return null from a non-@Nullable @Provides method");
    return propertyProxy;
  }
}
