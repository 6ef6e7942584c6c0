/*
 * Implements the auto-backup white list store on top of AutoBackupDao. It converts between
 * AutoBackupWhiteList domain objects and DbAutoBackup rows in both directions. count and getAll
 * read through the DAO, while insert maps the whole list and hands it to the DAO in one call.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.core.entity.AutoBackupWhiteList;

import java.util.ArrayList;
import java.util.List;

import app.domain.repository.AutoBackupWhiteListStore;

public class AutoBackupRepoImpl implements AutoBackupWhiteListStore {
    public final SpaceDatabase db;

    public AutoBackupRepoImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override
    public int count() {
        return db.autoBackupDao().count();
    }

    @Override
    public List<AutoBackupWhiteList> getAll() {
        return mapAll(db.autoBackupDao().getAll());
    }

    @Override
    public void insert(List<AutoBackupWhiteList> autoBackupWhiteLists) {
        db.autoBackupDao().insert(mapToDb(autoBackupWhiteLists));
    }

    /**
     * Builds a new list of the same size with one domain object per row, keeping the order.
     */
    private List<AutoBackupWhiteList> mapAll(List<DbAutoBackup> list) {
        ArrayList<AutoBackupWhiteList> autoBackupWhiteList = new ArrayList<>(list.size());
        for (DbAutoBackup dbAutoBackup : list) {
            autoBackupWhiteList.add(map(dbAutoBackup));
        }
        return autoBackupWhiteList;
    }

    private List<DbAutoBackup> mapToDb(List<AutoBackupWhiteList> autoBackupWhiteLists) {
        ArrayList<DbAutoBackup> autoBackupWhiteList = new ArrayList<>(autoBackupWhiteLists.size());
        for (AutoBackupWhiteList dbAutoBackup : autoBackupWhiteLists) {
            autoBackupWhiteList.add(map(dbAutoBackup));
        }
        return autoBackupWhiteList;
    }

    private AutoBackupWhiteList map(DbAutoBackup dbAutoBackup) {
        // The row id becomes the white list key, so map(AutoBackupWhiteList) must write getKey
        // back into id for a round trip to keep the key.
        return new AutoBackupWhiteList(dbAutoBackup.id, dbAutoBackup.autoBackup, dbAutoBackup.type);
    }

    private DbAutoBackup map(AutoBackupWhiteList whiteList) {
        DbAutoBackup dbAutoBackup = new DbAutoBackup();
        dbAutoBackup.autoBackup = whiteList.isAutoBackup();
        dbAutoBackup.id = whiteList.getKey();
        dbAutoBackup.type = whiteList.getType();
        return dbAutoBackup;
    }
}
