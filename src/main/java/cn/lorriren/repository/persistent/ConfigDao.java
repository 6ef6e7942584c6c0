/*
 * Declares inserting, listing and counting of photo-library white-list rows.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public interface ConfigDao {
    void insert(List<DbPhotoLibWhiteList> list);

    List<DbPhotoLibWhiteList> getAll();

    int count();
}
