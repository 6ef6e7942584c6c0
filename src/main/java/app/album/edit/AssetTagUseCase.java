package app.album.edit;

import app.base.domain.core.data.TagRepository;

public class AssetTagUseCase {
  public TagRepository tagRepository;

  public AssetTagUseCase(TagRepository tagRepository) {
    this.tagRepository = tagRepository;
  }
}
