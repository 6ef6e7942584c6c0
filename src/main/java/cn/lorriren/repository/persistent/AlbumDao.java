/*
 * Declares album storage operations: single and bulk writes, lookup by id, listing by privacy
 * flag, and a row-count change stream.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public interface AlbumDao {
    Flowable<Integer> getChange();

    DbAlbum get(long localId);

    List<DbAlbum> getAll(boolean isPrivacy);

    void delete(Long localId);

    void insert(DbAlbum album);

    void insertAll(DbAlbum... albums);

    void update(DbAlbum album);
}
