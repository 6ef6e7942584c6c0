/*
 * Turns the tag ids stored under a key into Tag objects and skips ids the repository no longer
 * resolves. The result follows the set's iteration order and is empty when the set is empty.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.domain.repository.TagRepository;

public class TagLookupUseCase {
  public TagRepository tagRepository;

  public TagLookupUseCase(TagRepository tagRepository) {
    this.tagRepository = tagRepository;
  }

  public List<Tag> getTagsForKey(String idKey) {
    Set<Long> tagIds = tagRepository.getTagIds(idKey);
    ArrayList<Tag> tags = new ArrayList<>();
    for (Long tagId : tagIds) {
      Tag tag = tagRepository.getTag(tagId);
      if (tag != null) {
        tags.add(tag);
      }
    }
    return tags;
  }

}
