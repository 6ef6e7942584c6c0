/*
 * Looks up one asset entry by id by delegating synchronously to AssetEntryMgr on the caller's
 * thread, with no caching or fallback.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.asset.entry.AssetEntryMgr;

public class AssetEntryLookupUseCase {

  public final AssetEntryMgr assetRepository;

  public AssetEntryLookupUseCase(AssetEntryMgr assetRepository) {
    this.assetRepository = assetRepository;
  }

  public AssetEntry getAssetEntry(String assetId) {
    return assetRepository.getEntry(assetId);
  }
}
