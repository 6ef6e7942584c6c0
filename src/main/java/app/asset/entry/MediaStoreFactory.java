/*
 * Dagger factory whose get() builds a LocalEntryStore. The LocalMediaStore is only one of its
 * seven inputs, and each input is pulled from its provider on every call.
 */
package app.asset.entry;

import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.ExifReader;
import app.domain.repository.ImportedPathStore;
import app.domain.repository.LocalFileAssetStore;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaStoreFactory implements Factory {
  public final Provider<AssetExtraInfoRepository> monitorProvider;
  public final Provider<AssetStore> recorderProvider;
  public final Provider<ExifReader> readerProvider;
  public final Provider<ImportedPathStore> changeProvider;
  public final Provider<LocalMediaStore> storeProvider;
  public final Provider<LocalFileAssetStore> sourceProvider;
  public final Provider<SpaceContext> dispatcherProvider;

  public MediaStoreFactory(Provider<LocalMediaStore> storeProvider, Provider<LocalFileAssetStore> sourceProvider,
      Provider<ImportedPathStore> changeProvider, Provider<AssetStore> recorderProvider, Provider<ExifReader> readerProvider,
      Provider<AssetExtraInfoRepository> monitorProvider, Provider<SpaceContext> dispatcherProvider) {
    this.storeProvider = storeProvider;
    this.sourceProvider = sourceProvider;
    this.changeProvider = changeProvider;
    this.recorderProvider = recorderProvider;
    this.readerProvider = readerProvider;
    this.monitorProvider = monitorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Object get() {
    // The argument order, by type, is LocalMediaStore, LocalFileAssetStore, ImportedPathStore,
    // AssetStore, ExifReader, AssetExtraInfoRepository, SpaceContext. AssetStore is this package's
    // class, because only the imported types come from app.domain.repository.
    return new LocalEntryStore(this.storeProvider.get(), this.sourceProvider.get(),
        this.changeProvider.get(), this.recorderProvider.get(), this.readerProvider.get(),
        this.monitorProvider.get(), this.dispatcherProvider.get());
  }
}
