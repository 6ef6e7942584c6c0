/*
 * Data access for DbAutoBackup rows: bulk insert, read all, and count.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface AutoBackupDao {
    void insert(List<DbAutoBackup> list);

    List<DbAutoBackup> getAll();

    int count();
}
