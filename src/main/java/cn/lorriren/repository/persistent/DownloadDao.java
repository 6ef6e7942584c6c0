/*
 * Declares batch insert, update, state change and delete operations on stored download items,
 * keyed by request id or asset id. It also declares lookups by state with an optional row limit,
 * and a Flowable of the row count. DownloadDao_Impl implements all of them with Room.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public interface DownloadDao {
    void itemInsert(List<DbDownloadItem> items);

    void itemUpdate(List<DbDownloadItem> items);

    void itemUpdateState(List<Long> requestIds, int state);

    void itemDelete(List<Long> requestIds);

    void itemDeleteByAsset(List<String> assetIds, int state);

    void itemDeleteById(List<Long> ids, int state);

    List<DbDownloadItem> getItems();

    List<DbDownloadItem> getItems(List<Long> requestIds);

    List<DbDownloadItem> getItemsByAssetIds(List<String> assetIds);

    List<DbDownloadItem> itemQuery(int state);

    List<DbDownloadItem> itemQueryByLimit(int state, int limit);

    Flowable<Integer> itemGetOb();
}
