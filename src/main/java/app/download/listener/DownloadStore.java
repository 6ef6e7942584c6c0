/*
 * Storage contract for DownloadItem records: read all, by id, by asset id or by page and range;
 * save, update, change status and delete. observeCount exposes the item count as a Flowable, which
 * DownloadPresenter uses as a reload trigger.
 */
package app.download.listener;

import java.util.List;

import app.download.task.DownloadItem;

import io.reactivex.Flowable;

public interface DownloadStore {

    List<DownloadItem> getItems();

    List<DownloadItem> getItems(List<Long> list);

    List<DownloadItem> getItemsByAssetIds(List<String> list);

    void delete(List<Long> list);

    List<DownloadItem> getPage(int i);

    List<DownloadItem> getRange(int i, int i2);

    Flowable<Integer> observeCount();

    void save(List<DownloadItem> list);

    void updateStatus(List<Long> list, int i);

    void update(List<DownloadItem> list);
}
