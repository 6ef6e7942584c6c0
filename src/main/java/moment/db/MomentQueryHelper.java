/*
 * Runs a raw SQL string against the moment temp database and maps each result row to an AssetInfo
 * through MomentAssetDao.readAsset, closing the cursor in finally.
 */
package moment.db;

import android.database.Cursor;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;

import cn.lorriren.moment.domain.sqldb.MomentTempDatabase;

import java.util.ArrayList;
import java.util.List;

import app.moment.AssetInfo;

public class MomentQueryHelper {

    public MomentTempDatabase database = MomentTempDatabase.getDatabase();

    public List<AssetInfo> queryAssets(String sql) {
        AbstractMomentDao dao = database.getPeopleDao();
        // The SQL is run as given, with no bound arguments.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        MomentAssetDao assetDao = (MomentAssetDao) dao;
        assetDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(assetDao.database, query, false, null);
        try {
            // Presized from the row count; an empty result yields an empty list.
            ArrayList<AssetInfo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(assetDao.readAsset(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
