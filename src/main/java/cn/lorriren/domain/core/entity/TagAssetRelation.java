package cn.lorriren.domain.core.entity;

import java.util.Collection;

/**
 * Links one tag id to asset ids; the collection is stored as passed, not copied.
 */
public class TagAssetRelation {
  public long tagId;
  public Collection<String> assetIds;

  public TagAssetRelation(long tagId, Collection<String> assetIds) {
    this.tagId = tagId;
    this.assetIds = assetIds;
  }
}
