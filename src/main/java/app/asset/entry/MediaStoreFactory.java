package app.asset.entry;

import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.ExifReader;
import app.domain.repository.ImportedPathStore;
import app.domain.repository.LocalFileAssetStore;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Builds a LocalEntryStore from seven providers on each get call.
 */
public final class MediaStoreFactory implements b {
  public final a<AssetExtraInfoRepository> monitorProvider;
  public final a<AssetStore> recorderProvider;
  public final a<ExifReader> readerProvider;
  public final a<ImportedPathStore> changeProvider;
  public final a<LocalMediaStore> storeProvider;
  public final a<LocalFileAssetStore> sourceProvider;
  public final a<SpaceContext> dispatcherProvider;

  public MediaStoreFactory(a<LocalMediaStore> storeProvider, a<LocalFileAssetStore> sourceProvider,
      a<ImportedPathStore> changeProvider, a<AssetStore> recorderProvider, a<ExifReader> readerProvider,
      a<AssetExtraInfoRepository> monitorProvider, a<SpaceContext> dispatcherProvider) {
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
    // Argument order must match the LocalEntryStore constructor exactly; the field names do not
    // follow the types they hold, so match by type.
    return new LocalEntryStore(this.storeProvider.get(), this.sourceProvider.get(),
        this.changeProvider.get(), this.recorderProvider.get(), this.readerProvider.get(),
        this.monitorProvider.get(), this.dispatcherProvider.get());
  }
}
