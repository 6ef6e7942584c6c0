/*
 * Storage contract for backup tasks and the per-asset BackupItem entries belonging to them. It
 * covers lookup by id, key or page, reactive item streams (all items or by state), bulk insert and
 * update, state changes by asset id, counting by state, and deletion of tasks, items or
 * everything. Here it is backed by BackupDbRepository through DatabaseTaskSourceFactory.
 */
package app.backup.repository;

import java.util.List;

import app.backup.task.BackupItem;
import app.backup.task.BackupTask;

import io.reactivex.Flowable;

public interface TaskRepository {

    List<BackupTask> getTasks();

    BackupTask getTask(long taskId);

    List<BackupItem> getItemsByLimit(int page, int limit);

    BackupItem getItemByKey(String key);

    List<BackupItem> getTaskItems(long taskId);

    Flowable<List<BackupItem>> observeItems();

    Flowable<List<BackupItem>> observeItemsByState(int state);

    Long findIdByKey(String assetId);

    void replaceItems(long taskId, List<BackupItem> items);

    void insertItems(List<BackupItem> assetIds);

    void insertItem(BackupItem assetId);

    void updateStates(List<String> assetIds, int state);

    void insertTask(BackupTask task);

    void updateTask(BackupTask task);

    void updateItems(List<BackupItem> task);

    int countByState(int state);

    void clearAll();

    List<String> selectNoTaskAssets();

    void deleteTask(long taskId);

    void removeItemsByAssets(List<String> assetIds);
}
