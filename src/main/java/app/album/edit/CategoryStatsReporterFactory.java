/*
 * Dagger factory that builds a new CategoryStatsReporter on each get(), passing the location
 * updater, asset manager and tag repository in the constructor's order. Each instance keeps its
 * own started flag.
 */
package app.album.edit;

import app.asset.entry.AssetEntryMgr;
import app.domain.repository.TagRepository;
import app.location.LocationUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryStatsReporterFactory implements Factory {
  public final Provider<LocationUpdater> categoryRepositoryProvider;
  public final Provider<AssetEntryMgr> assetRepositoryProvider;
  /**
   * A wildcard provider, so a binding to any subtype of TagRepository can be supplied.
   */
  public final Provider<? extends TagRepository> tagRepositoryProvider;

  public CategoryStatsReporterFactory(Provider<LocationUpdater> categoryRepositoryProvider,
                                      Provider<AssetEntryMgr> assetRepositoryProvider, Provider<? extends TagRepository> tagRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.assetRepositoryProvider = assetRepositoryProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
  }

  @Override
  public Object get() {
    return new CategoryStatsReporter(categoryRepositoryProvider.get(), assetRepositoryProvider.get(),
        tagRepositoryProvider.get());
  }
}
