/*
 * Batch storage contract for auto-backup white-list records, read back only as a whole or as a
 * count.
 */
package app.domain.repository;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import java.util.List;

public interface AutoBackupWhiteListStore {
  void insert(List<AutoBackupWhiteList> whiteLists);

  int count();

  List<AutoBackupWhiteList> getAll();
}
