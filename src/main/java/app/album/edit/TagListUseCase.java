package app.album.edit;

import cn.lorriren.domain.core.entity.Tag;

import java.util.ArrayList;
import java.util.List;

import app.base.domain.core.data.TagRepository;
import n.b.z.u.EpSchedulers;

import r.a.j_2;

public class TagListUseCase {
  public TagRepository tagRepository;

  public TagListUseCase(TagRepository tagRepository) {
    this.tagRepository = tagRepository;
  }

  /**
   * A type of zero or less returns all tags unfiltered.
   */
  public j_2<List<Tag>> getTagsByType(int type) {
    return j_2.d(0)
        .e(i -> tagRepository.getAllTags())
        .e(tags -> {
          if (type <= 0) {
            return tags;
          }
          List<Tag> newTags = new ArrayList<>();
          for (Tag tag : tags) {
            if (tag.type == type) {
              newTags.add(tag);
            }
          }
          return newTags;
        }).b(EpSchedulers.io());
  }
}
