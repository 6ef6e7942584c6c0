/*
 * Data access for DbAutoShareSubject rows: insert one, read all, delete one.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface AutoShareDao {
    void insert(DbAutoShareSubject subject);

    List<DbAutoShareSubject> getAll();

    void delete(DbAutoShareSubject subject);
}
