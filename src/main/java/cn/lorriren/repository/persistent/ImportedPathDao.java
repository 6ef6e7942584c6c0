/*
 * Declares the operations on DbImportedPath records: read all, insert one or many, update, and
 * delete by object, array or path list.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface ImportedPathDao {
    public abstract List<DbImportedPath> getAll();

    public abstract void insert(DbImportedPath path);

    public abstract void insertAll(DbImportedPath... paths);

    public abstract void update(DbImportedPath path);

    public abstract void delete(DbImportedPath path);

    public abstract void deleteBatch(DbImportedPath[] paths);

    /**
     * This overload deletes by path strings instead of by DbImportedPath objects.
     */
    void delete(List<String> paths);
}
