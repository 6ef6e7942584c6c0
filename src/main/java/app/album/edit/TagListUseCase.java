/*
 * Loads all tags on the io scheduler and, for a positive type, keeps only the tags of that type.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.Tag;

import java.util.ArrayList;
import java.util.List;

import app.domain.repository.TagRepository;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;

public class TagListUseCase {
  public TagRepository tagRepository;

  public TagListUseCase(TagRepository tagRepository) {
    this.tagRepository = tagRepository;
  }

  public Observable<List<Tag>> getTagsByType(int type) {
    return Observable.just(0)
        .map(i -> tagRepository.getAllTags())
        .map(tags -> {
          // A type of zero or less means no filter: type 0 emits the repository's list as it is,
          // while type 3 keeps only tags whose type field is 3.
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
        }).subscribeOn(EpSchedulers.io());
  }
}
