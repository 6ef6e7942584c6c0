/*
 * Fetches asset entries for a list of ids in one synchronous call to AssetEntryMgr.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.asset.entry.AssetEntryMgr;

public class AssetEntryUseCase {
  public AssetEntryMgr assetRepository;

  public AssetEntryUseCase(AssetEntryMgr assetRepository) {
    this.assetRepository = assetRepository;
  }

  /**
   * Always passes true as the second argument.
   */
  public List<AssetEntry> getAssetEntries(List<String> assetIds) {
    return assetRepository.getAssetEntriesByIds(assetIds, true);
  }
}
