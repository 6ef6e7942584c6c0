/*
 * Dagger factory that builds a new ConfigStore on each get(). It takes the photo-library
 * white-list store and the auto-backup white-list store from their providers.
 */
package app.asset.entry;

import app.domain.repository.AutoBackupWhiteListStore;
import app.domain.repository.PhotoLibWhiteListStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreCombinedFactory implements Factory {
  public final Provider<AutoBackupWhiteListStore> dataProvider;
  public final Provider<PhotoLibWhiteListStore> storeProvider;

  public StoreCombinedFactory(Provider<PhotoLibWhiteListStore> storeProvider,
      Provider<AutoBackupWhiteListStore> dataProvider) {
    this.storeProvider = storeProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    // The photo-library store is passed first, as in the constructor.
    return new ConfigStore(this.storeProvider.get(), this.dataProvider.get());
  }
}
