/*
 * Declares insert, delete, lookup by string key, bulk insert and clearing of DbSearchIndex
 * entries.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface SearchIndexDao {
    void insert(DbSearchIndex searchIndex);

    void delete(DbSearchIndex searchIndex);

    DbSearchIndex get(String key);

    void insertAll(List<DbSearchIndex> indexes);

    void deleteAll();
}
