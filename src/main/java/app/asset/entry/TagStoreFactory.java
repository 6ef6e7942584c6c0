package app.asset.entry;

import app.base.domain.asset.repository.TagRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a TagStore on each get call from the asset store and tag repository providers.
 */
public final class TagStoreFactory implements b {
  public final a<AssetStore> assetStoreProvider;
  public final a<TagRepository> tagRepositoryProvider;

  public TagStoreFactory(a<AssetStore> assetStoreProvider, a<TagRepository> tagRepositoryProvider) {
    this.assetStoreProvider = assetStoreProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
  }

  @Override
  public Object get() {
    // Asset store comes first, then the tag repository, as the TagStore constructor expects.
    return new TagStore(this.assetStoreProvider.get(), this.tagRepositoryProvider.get());
  }
}
