/*
 * restoreAssets only fetches entries by id through AssetEntryMgr. restoreAssetsWithCloudId sends a
 * Restore edit for the entries that have a cloud id and blocks until the edit finishes.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetsEditReq;

import java.util.ArrayList;
import java.util.List;

import app.asset.entry.AssetEntryMgr;

public class RestoreAssetsUseCase {
  public final AssetsEditUseCase editUseCase;
  public final AssetEntryMgr assetRepository;

  public RestoreAssetsUseCase(AssetsEditUseCase editUseCase,
                              AssetEntryMgr assetRepository) {
    this.editUseCase = editUseCase;
    this.assetRepository = assetRepository;
  }

  public List restoreAssets(List<String> assetIds, Boolean done) throws Exception {
    return assetRepository.getAssetEntriesByIds(assetIds, true);
  }

  /**
   * blockingFirst blocks the caller while the edit runs on io, and rethrows the edit's failure. If
   * no entry has a cloud id, a Restore with an empty list is still sent.
   */
  public final boolean restoreAssetsWithCloudId(List<AssetEntry> assets) {
    ArrayList<String> localIds = new ArrayList<>();
    for (AssetEntry assetEntry : assets) {
      if (assetEntry.hasCloudId()) {
        localIds.add(assetEntry.asset.getLocalId());
      }
    }
    final AssetsEditReq.Restore restore = new AssetsEditReq.Restore(localIds);
    return editUseCase.edit(restore).blockingFirst();
  }
}
