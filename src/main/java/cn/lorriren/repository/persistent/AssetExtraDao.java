/*
 * Data access contract for DbAssetExtra rows: single and list inserts, reads of one, several or
 * all rows by asset id, and methods that reset or set the similar id across rows.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface AssetExtraDao {

    long insertOnConflictIgnore(DbAssetExtra entity);

    long insert(DbAssetExtra entity);

    List<Long> insert(List<DbAssetExtra> entityList);

    DbAssetExtra get(String assetId);

    List<DbAssetExtra> getAll();

    List<DbAssetExtra> getBatch(List<String> assetIds);

    int resetAllSimilarId();

    int updateSimilarId(List<String> assetIds, int similarId);
}
