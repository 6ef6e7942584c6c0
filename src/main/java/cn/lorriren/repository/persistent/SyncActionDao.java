/*
 * Declares a store of sync actions: varargs insert and delete, a bounded read and a lookup by id.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface SyncActionDao {
  void insert(DbSyncAction... actions);

  int delete(DbSyncAction... actions);

  List<DbSyncAction> get(int limit);

  DbSyncAction getById(long id);
}
