package app.album.edit;

import app.asset.entry.AssetEntryMgr;
import app.base.domain.core.data.TagRepository;
import app.location.LocationUpdater;

import p.a.b;

import s.a.a;

/**
 * Provider-style factory that builds a new CategoryStatsReporter from three providers.
 */
public final class CategoryStatsReporterFactory implements b {
  public final a<LocationUpdater> categoryRepositoryProvider;
  public final a<AssetEntryMgr> assetRepositoryProvider;
  public final a<TagRepository> tagRepositoryProvider;

  public CategoryStatsReporterFactory(a<LocationUpdater> categoryRepositoryProvider,
                                      a<AssetEntryMgr> assetRepositoryProvider, a<TagRepository> tagRepositoryProvider) {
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
