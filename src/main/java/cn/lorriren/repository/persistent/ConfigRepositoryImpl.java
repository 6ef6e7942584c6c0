/*
 * Adapts domain PhotoLibWhiteList objects to the database. Each method fetches the config DAO from
 * the SpaceDatabase and uses Mapper to copy key, type and showInLib between domain objects and
 * rows.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.core.entity.PhotoLibWhiteList;

import java.util.ArrayList;
import java.util.List;

import app.domain.repository.PhotoLibWhiteListStore;

public class ConfigRepositoryImpl implements PhotoLibWhiteListStore {

    public final SpaceDatabase db;

    public ConfigRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(List<PhotoLibWhiteList> list) {
        // Rows whose key is already stored are replaced, since the DAO inserts with INSERT OR
        // REPLACE.
        db.configDao().insert(Mapper.mapToDb(list));
    }

    @Override
    public List<PhotoLibWhiteList> getAll() {
        return Mapper.mapAll(db.configDao().getAll());
    }

    @Override
    public int count() {
        return db.configDao().count();
    }

    /**
     * The two map overloads are chosen by argument type: a DbPhotoLibWhiteList gives a domain
     * object, and a PhotoLibWhiteList gives a row. Both list methods keep input order and throw
     * NullPointerException on a null list, since they read its size first.
     */
    public static class Mapper {
        public static List<PhotoLibWhiteList> mapAll(List<DbPhotoLibWhiteList> list) {
            List<PhotoLibWhiteList> list2 = new ArrayList<>(list.size());
            for (DbPhotoLibWhiteList file : list) {
                list2.add(map(file));
            }
            return list2;
        }

        public static PhotoLibWhiteList map(DbPhotoLibWhiteList dbItem) {
            return new PhotoLibWhiteList(dbItem.key, dbItem.type, dbItem.showInLib);
        }

        public static List<DbPhotoLibWhiteList> mapToDb(List<PhotoLibWhiteList> list) {
            List<DbPhotoLibWhiteList> list2 = new ArrayList<>(list.size());
            for (PhotoLibWhiteList file : list) {
                list2.add(map(file));
            }
            return list2;
        }

        public static DbPhotoLibWhiteList map(PhotoLibWhiteList item) {
            DbPhotoLibWhiteList dbItem = new DbPhotoLibWhiteList();
            dbItem.key = item.getKey();
            dbItem.type = item.getType();
            dbItem.showInLib = item.isShowInLib();
            return dbItem;
        }
    }
}
