/*
 * Links one asset id to a collection of tag ids and keeps the given references without copying
 * them. toString labels the result TagAssetRelation.
 */
package cn.lorriren.domain.core.entity;

import java.util.Collection;

public class AssetTagsRelation {
  public Collection<Long> tagIds;
  public String assetId;

  public AssetTagsRelation(Collection<Long> tagIds, String assetId) {
    this.tagIds = tagIds;
    this.assetId = assetId;
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer("TagAssetRelation{");
    sb.append("tagIds=").append(tagIds);
    sb.append(", assetId='").append(assetId).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
