/*
 * Declares the storage operations for DbFileAssetMap records, looked up and changed by file path.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface FileAssetDao {

    List<DbFileAssetMap> getAll();

    List<DbFileAssetMap> getBatch(String[] paths, int limit);

    DbFileAssetMap getByFile(String path);

    List<String> getFilePath(String path);

    void insertAll(DbFileAssetMap... fileAssetMaps);

    void update(DbFileAssetMap dbFileAssetMap);

    void updateExistStatus(List<String> paths, boolean exists);

    void delete(DbFileAssetMap map);

    void deleteBatch(DbFileAssetMap maps[]);

    void delete(List<String> paths);

}
