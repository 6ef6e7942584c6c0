/*
 * Declares storage operations on space activities: lookups by space id, page or asset id, a
 * DbRealActivity listing, Flowable<Integer> change streams, and insert, update and delete.
 */
package cn.lorriren.repository.persistent.space;

import io.reactivex.Flowable;

import java.util.List;

public interface SpaceActivityDao {

    List<DbSpaceActivity> getAll();

    DbSpaceActivity get(long spaceId);

    List<DbSpaceActivity> getPage(int page, int size);

    List<DbRealActivity> realGetAll();

    Flowable<Integer> activityChange();

    Flowable<Integer> activityChange(long spaceId);

    Flowable<Integer> activityAssetChange();

    void insertAll(DbSpaceActivity... activities);

    void delete(long id);

    List<DbSpaceActivity> getByAsset(String assetId);

    void update(DbSpaceActivity dbSpaceActivity);

}
