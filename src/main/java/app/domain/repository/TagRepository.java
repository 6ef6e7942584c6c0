package app.domain.repository;

import cn.lorriren.domain.core.entity.AssetTagsRelation;
import cn.lorriren.domain.core.entity.Tag;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

/**
 * Tag store of a space as its users see it: the stored tags plus the tag-asset links that live on
 * the assets (app.asset.entry.TagStore).
 */
public interface TagRepository extends TagStore {
  Tag getTag(long tagId);

  void addCategoryTags(AssetTagsRelation assetTagsRelation);

  Observable<Integer> observeTagAssetMap();

  Set<String> getAssetLocalIds(long tagId);

  Set<Long> getTagIds(String assetId);

  List<Tag> getTagsByType(int type);
}
