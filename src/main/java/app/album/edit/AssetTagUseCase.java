/*
 * Holds a TagRepository for injection and has no behaviour of its own.
 */
package app.album.edit;

import app.domain.repository.TagRepository;

public class AssetTagUseCase {
  public TagRepository tagRepository;

  public AssetTagUseCase(TagRepository tagRepository) {
    this.tagRepository = tagRepository;
  }
}
