/*
 * Storage contract for assets and their locations. It covers paged reads, batch updates, upserts
 * returning List<Long>, and finding an asset id from a cloud id.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;

import java.util.Collection;
import java.util.List;

public interface AssetStore {
  List<Asset> getAssetByPage(int offset, int limit);

  int updateBatch(Collection<Asset> assets);

  List<Long> upsert(List<Asset> asset);

  List<Long> insertLocations(List<Location> locations);

  List<Location> getAllLocations();

  String getAssetIdByCloudId(long cloudId);
}
