/*
 * Holds a TagRepository for injection and has no behaviour of its own.
 */
package app.album.edit;

import app.domain.repository.TagRepository;

public class AlbumTagUseCase {
  public TagRepository tagRepository;

  public AlbumTagUseCase(TagRepository tagRepository) {
    this.tagRepository = tagRepository;
  }
}
