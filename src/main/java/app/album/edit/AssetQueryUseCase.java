/*
 * Runs the same AssetQuery through AssetQueryMgr in one of two ways: as a stream of paged results
 * for observers, or as a one-shot list of every matching entry.
 */
package app.album.edit;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.AssetQueryResult;

import java.util.List;

import app.asset.entry.AssetQueryMgr;

import io.reactivex.Observable;

public class AssetQueryUseCase {
  public final AssetQueryMgr queryRepository;

  public AssetQueryUseCase(AssetQueryMgr queryRepository) {
    this.queryRepository = queryRepository;
  }

  public Observable<AssetQueryResult> queryAssetsPaged(AssetQuery query) {
    return queryRepository.observeQuery(query);
  }

  /**
   * Runs synchronously on the caller's thread.
   */
  public List<AssetEntry> queryAssets(AssetQuery query) {
    return queryRepository.queryAll(query);
  }

}
