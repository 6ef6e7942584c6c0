package app.album.edit;

import app.base.domain.core.data.TagRepository;

public class AlbumTagUseCase {
  public TagRepository tagRepository;

  public AlbumTagUseCase(TagRepository tagRepository) {
    this.tagRepository = tagRepository;
  }
}
