package app.asset.entry;

import app.domain.repository.AutoBackupWhiteListStore;
import app.domain.repository.PhotoLibWhiteListStore;

import p.a.b;

import s.a.a;

/**
 * Builds a ConfigStore from two providers on each get call.
 */
public final class StoreCombinedFactory implements b {
  public final a<AutoBackupWhiteListStore> dataProvider;
  public final a<PhotoLibWhiteListStore> storeProvider;

  public StoreCombinedFactory(a<PhotoLibWhiteListStore> storeProvider,
      a<AutoBackupWhiteListStore> dataProvider) {
    this.storeProvider = storeProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public Object get() {
    // ConfigStore takes the photo-library store first and the auto-backup store second, the
    // reverse of the field order.
    return new ConfigStore(this.storeProvider.get(), this.dataProvider.get());
  }
}
