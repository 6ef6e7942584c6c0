/*
 * Declares data access for DbBackupTask, DbBackupItem and DbBackupItemRelation rows. Reads return
 * one row, a list, or a Flowable stream of lists. Writes insert, update or delete rows by entity,
 * by id or by a list of ids, and the clear methods return an int. deleteAll is the only method
 * with a body; it hands this DAO to a helper in BackupDaoDefaults.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import app.repository.backup.BackupDaoDefaults;

import io.reactivex.Flowable;

public interface BackupDao {
    DbBackupTask taskGet(long id);

    List<DbBackupTask> taskGet();

    DbBackupItem itemGet(String id);

    List<DbBackupItem> itemGet();

    List<String> selectNoTaskAssets();

    Flowable<List<DbBackupItemRelation>> relationGetOb();


    List<DbBackupItem> itemQuery(int from, int limit);

    Flowable<List<DbBackupItem>> itemGetOb();

    Flowable<List<DbBackupItem>> itemGetOb(int state);

    List<String> getTaskAssets(long taskId);

    List<DbBackupItem> getTaskItems(long taskId);

    long getAssetTasks(String assetId);

    void itemUpdateState(List<String> itemIds, int state);

    void taskInsert(DbBackupTask task);

    void relationInsert(List<DbBackupItemRelation> relations);

    void taskUpdate(DbBackupTask task);

    void itemInsert(List<DbBackupItem> items);

    void itemsUpdate(List<DbBackupItem> items);

    void itemUpdate(DbBackupItem item);

    void taskDelete(DbBackupTask task);

    void itemDelete(DbBackupItem item);

    void itemDelete(String itemId);

    void itemDelete(List<String> itemIds);

    void relationDelete(List<String> itemIds);

    int itemCount(int state);

    void relationDelete(String assetId);

    void taskDelete(long taskId);

    void updateState(int fromState, int toState);

    int clearTasks();

    int clearItems();

    int clearRelations();

    /**
     * Implementations inherit this unless they override it; the work is done by BackupDaoDefaults,
     * with this DAO as its argument.
     */
    default void deleteAll() {
        BackupDaoDefaults.$default$deleteAll(this);
    }
}
