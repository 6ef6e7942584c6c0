/*
 * Declares face record storage: list and varargs inserts, a single delete, reads of all rows or of
 * a limited number, and lookups by one face id, an id array or asset ids. It also declares asset
 * id strings for given face ids, a count, and an Integer Flowable.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public abstract class FaceDao {
    public abstract void insert(List<DbFace> list);

    public abstract void insertAll(DbFace... dbFaceArr);

    public abstract void delete(DbFace dbFace);

    public abstract List<DbFace> getAll();

    public abstract Flowable<Integer> getAllOb();

    public abstract List<DbFace> get(int limit);

    public abstract DbFace getFace(long faceId);

    public abstract List<DbFace> getFaces(long[] faceIds);

    public abstract List<String> getAssetIdsbyFaceIds(List<Long> list);

    public abstract List<DbFace> getFacesByAssetIds(List<String> list);

    public abstract List<DbFace> getFacesByAssetId(String assetId);

    public abstract int count();
}
