/*
 * Reads the extra info of one asset by id, passing the call straight to AssetExtraInfoRepository
 * on the caller's thread. Nothing is cached or defaulted here.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AssetExtraInfo;

import app.domain.repository.AssetExtraInfoRepository;

public class AssetExtraInfoUseCase {
  public final AssetExtraInfoRepository assetExtraInfoStore;

  public AssetExtraInfoUseCase(AssetExtraInfoRepository assetExtraInfoStore) {

    this.assetExtraInfoStore = assetExtraInfoStore;
  }

  public AssetExtraInfo getAssetExtraInfo(String assetId) {
    return assetExtraInfoStore.get(assetId);
  }
}
