/*
 * Data access contract for DbAsset rows: bulk upsert, update and delete, paged reads, a row-count
 * stream, and lookup of an asset id by cloud id.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public interface AssetDao {

    List<Long> upsertAll(DbAsset... assets);

    int update(DbAsset... asset);

    void delete(DbAsset asset);

    List<DbAsset> getPage(int size, int offset);

    Flowable<Integer> getChange();

    String getAssetIdByCloudId(long cloudAssetId);

    void update(DbAsset extra);
}
