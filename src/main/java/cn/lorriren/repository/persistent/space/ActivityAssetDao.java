/*
 * Declares storage operations on activity–asset link rows: insert, update, reads by activity or by
 * missing assetId, and Flowable row counts.
 */
package cn.lorriren.repository.persistent.space;

import java.util.List;

import io.reactivex.Flowable;

public interface ActivityAssetDao {

    void insertAll(DbActivityAsset... dbActivityAssets);

    void update(DbActivityAsset... dbActivityAssets);

    List<DbActivityAsset> get(long activityId);

    List<DbActivityAsset> getNoMd5();

    Flowable<Integer> activityAssetChange();

    Flowable<Integer> activityAssetChange(long activityId);
}
