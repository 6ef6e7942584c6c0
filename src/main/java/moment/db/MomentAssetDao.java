/*
 * Stores AssetInfo rows in the MomentAsset table, reads them back, and runs caller-supplied
 * queries against the same Room database. Writes go through a reusable insertion adapter and a
 * shared DELETE statement, each wrapped in its own transaction. Reads hand out a raw cursor:
 * getMomentCover turns its first row into a MomentMeta, and readAsset turns the cursor's current
 * row into an AssetInfo, which MomentQueryHelper calls once per row. bind and readAsset use the
 * same pairing of column position to field, so an AssetInfo written here reads back into the same
 * fields.
 */
package moment.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.moment.AssetInfo;

public final class MomentAssetDao extends AbstractMomentDao {
    /**
     * Room database used by every statement here; MomentQueryHelper also reads this field directly
     * to run its own queries.
     */
    public final RoomDatabase database;
    /**
     * Compiled INSERT reused for every row; bind fills its 36 parameters from one AssetInfo.
     */
    public final EntityInsertionAdapter<AssetInfo> insertAdapter;
    /**
     * Shared DELETE statement; each acquire must be matched by a release, which deleteAll does in
     * a finally block.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public MomentAssetDao(RoomDatabase database) {
        this.database = database;
        // Room calls bind once per entity when insert is given a list.
        insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // Parameter n fills the n-th column named in createQuery, so any edit to that
                // column list must shift these indices the same way.
                AssetInfo asset = (AssetInfo) value;
                String assetId = asset.assetId;
                // Null strings become SQL NULL; the same null check repeats for every text field
                // below.
                if (assetId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, assetId);
                }
                String mime = asset.mime;
                if (mime == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, mime);
                }
                // creationTime is stored as ISO offset text through TimeConverter; a null time
                // gives null text and so a NULL column.
                String creationTime = TimeConverter.formatDateTime(asset.creationTime);
                if (creationTime == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, creationTime);
                }
                statement.bindLong(4, asset.width);
                statement.bindLong(5, asset.height);
                // score is bound as a double but read back through getFloat in readAsset, so it
                // returns with float precision.
                statement.bindDouble(6, asset.score);
                String country = asset.country;
                if (country == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, country);
                }
                String province = asset.province;
                if (province == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, province);
                }
                String city = asset.city;
                if (city == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, city);
                }
                // Booleans are stored as 1 or 0; readAsset treats any nonzero value as true.
                statement.bindLong(10, asset.hasMe ? 1 : 0);
                statement.bindLong(11, asset.hasTagBird ? 1 : 0);
                statement.bindLong(12, asset.hasTagBaby ? 1 : 0);
                statement.bindLong(13, asset.hasTagBeach ? 1 : 0);
                statement.bindLong(14, asset.hasTagBuilding ? 1 : 0);
                statement.bindLong(15, asset.hasTagCar ? 1 : 0);
                statement.bindLong(16, asset.hasTagCartoon ? 1 : 0);
                statement.bindLong(17, asset.hasTagCat ? 1 : 0);
                statement.bindLong(18, asset.hasTagDog ? 1 : 0);
                statement.bindLong(19, asset.hasTagFlower ? 1 : 0);
                statement.bindLong(20, asset.hasTagFood ? 1 : 0);
                statement.bindLong(21, asset.hasTagGroup ? 1 : 0);
                statement.bindLong(22, asset.hasTagHill ? 1 : 0);
                statement.bindLong(23, asset.hasTagIndoor ? 1 : 0);
                statement.bindLong(24, asset.hasTagLake ? 1 : 0);
                statement.bindLong(25, asset.hasTagNightscape ? 1 : 0);
                statement.bindLong(26, asset.hasTagSelfie ? 1 : 0);
                statement.bindLong(27, asset.hasTagSky ? 1 : 0);
                statement.bindLong(28, asset.hasTagStatue ? 1 : 0);
                statement.bindLong(29, asset.hasTagStreet ? 1 : 0);
                statement.bindLong(30, asset.hasTagSunset ? 1 : 0);
                statement.bindLong(31, asset.hasTagText ? 1 : 0);
                statement.bindLong(32, asset.hasTagTree ? 1 : 0);
                statement.bindLong(33, asset.hasTagOther ? 1 : 0);
                statement.bindLong(34, asset.hasTagPet ? 1 : 0);
                statement.bindLong(35, asset.hasTagRiver ? 1 : 0);
                statement.bindLong(36, asset.hasTagSnow ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw; because insert wraps the whole list
                // in one transaction, none of that list is kept.
                return "INSERT OR ABORT INTO `MomentAsset` (`assetId`,`mime`,`creationTime`,`width`,`height`,`score`,`country`,`province`,`city`,`hasMe`,`hasTagScreenshot`,`hasTagBaby`,`hasTagBeach`,`hasTagBuilding`,`hasTagCar`,`hasTagCartoon`,`hasTagCat`,`hasTagDog`,`hasTagFlower`,`hasTagFood`,`hasTagGroup`,`hasTagHill`,`hasTagIndoor`,`hasTagLake`,`hasTagNightscape`,`hasTagSelfie`,`hasTagSky`,`hasTagStatue`,`hasTagStreet`,`hasTagSunset`,`hasTagText`,`hasTagTree`,`hasTagOther`,`hasTagIdCard`,`hasTagBankCard`,`hasTagBigFace`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Compiled once and reused; executeUpdateDelete removes every row of the table.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM MomentAsset";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM MomentAsset WHERE assetId=?";
            }
        };
    }

    /**
     * Removes every MomentAsset row in one transaction; the statement is acquired before the
     * transaction starts and released after it ends, even when the delete fails.
     */
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful ran, so an exception from
            // the delete leaves the rows in place.
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    /**
     * Inserts the whole list in a single transaction: an empty list commits nothing, and an
     * exception on any row rolls back every row of this call.
     */
    public void insert(List<AssetInfo> assets) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter acquires its statement, binds and executes it once per element, then
            // releases it.
            insertAdapter.insert(assets);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs a template's SQL as given and hands the open cursor to the caller, who closes it.
     */
    public Cursor getRawCursorDirectly(SupportSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        // maybeCopy is false, so the live cursor is returned instead of a copy; no cancellation
        // signal is passed.
        return DBUtil.query(database, query, false, null);
    }

    /**
     * Reads the first row of a template's meta query; null when it returns no row.
     */
    public MomentMeta getMomentCover(SupportSQLiteQuery query) {
        // The cursor is closed in finally on every path, including the early null return.
        Cursor cursor = getRawCursorDirectly(query);
        try {
            // Only the first row is read; any further rows the query returns are ignored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            MomentMeta meta = new MomentMeta();
            // Text columns go through readString, so a column the query does not select, or a NULL
            // in it, leaves the field null.
            meta.id = readString(cursor, "id");
            int typeIndex = cursor.getColumnIndex("type");
            // type is read only when the column exists; otherwise it keeps the value MomentMeta
            // starts with.
            if (typeIndex != -1) {
                meta.type = cursor.getInt(typeIndex);
            }
            meta.title = readString(cursor, "title");
            meta.subTitle = readString(cursor, "subTitle");
            meta.composeType = readString(cursor, "composeType");
            meta.country = readString(cursor, "country");
            meta.province = readString(cursor, "province");
            meta.city = readString(cursor, "city");
            meta.person = readString(cursor, "person");
            return meta;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks a column up by name; both -1 from getColumnIndex (column not selected) and SQL NULL
     * yield null.
     */
    private static String readString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    // 按列名读取当前行, 缺失的列保持默认值
    public final AssetInfo readAsset(Cursor cursor) {
        // Positions are looked up by name on every call, so any query selecting a subset of
        // MomentAsset columns, in any order, can be mapped.
        int assetIdIndex = cursor.getColumnIndex("assetId");
        int mimeIndex = cursor.getColumnIndex("mime");
        int creationTimeIndex = cursor.getColumnIndex("creationTime");
        int widthIndex = cursor.getColumnIndex("width");
        int heightIndex = cursor.getColumnIndex("height");
        int scoreIndex = cursor.getColumnIndex("score");
        int countryIndex = cursor.getColumnIndex("country");
        int provinceIndex = cursor.getColumnIndex("province");
        int cityIndex = cursor.getColumnIndex("city");
        int hasMeIndex = cursor.getColumnIndex("hasMe");
        int screenshotIndex = cursor.getColumnIndex("hasTagScreenshot");
        int babyIndex = cursor.getColumnIndex("hasTagBaby");
        int beachIndex = cursor.getColumnIndex("hasTagBeach");
        int buildingIndex = cursor.getColumnIndex("hasTagBuilding");
        int carIndex = cursor.getColumnIndex("hasTagCar");
        int cartoonIndex = cursor.getColumnIndex("hasTagCartoon");
        int catIndex = cursor.getColumnIndex("hasTagCat");
        int dogIndex = cursor.getColumnIndex("hasTagDog");
        int flowerIndex = cursor.getColumnIndex("hasTagFlower");
        int foodIndex = cursor.getColumnIndex("hasTagFood");
        int groupIndex = cursor.getColumnIndex("hasTagGroup");
        int hillIndex = cursor.getColumnIndex("hasTagHill");
        int indoorIndex = cursor.getColumnIndex("hasTagIndoor");
        int lakeIndex = cursor.getColumnIndex("hasTagLake");
        int nightscapeIndex = cursor.getColumnIndex("hasTagNightscape");
        int selfieIndex = cursor.getColumnIndex("hasTagSelfie");
        int skyIndex = cursor.getColumnIndex("hasTagSky");
        int statueIndex = cursor.getColumnIndex("hasTagStatue");
        int streetIndex = cursor.getColumnIndex("hasTagStreet");
        int sunsetIndex = cursor.getColumnIndex("hasTagSunset");
        int textIndex = cursor.getColumnIndex("hasTagText");
        int treeIndex = cursor.getColumnIndex("hasTagTree");
        int otherIndex = cursor.getColumnIndex("hasTagOther");
        int idCardIndex = cursor.getColumnIndex("hasTagIdCard");
        int bankCardIndex = cursor.getColumnIndex("hasTagBankCard");
        int bigFaceIndex = cursor.getColumnIndex("hasTagBigFace");
        AssetInfo asset = new AssetInfo();
        if (assetIdIndex != -1) {
            if (cursor.isNull(assetIdIndex)) {
                asset.assetId = null;
            } else {
                asset.assetId = cursor.getString(assetIdIndex);
            }
        }
        if (mimeIndex != -1) {
            if (cursor.isNull(mimeIndex)) {
                asset.mime = null;
            } else {
                asset.mime = cursor.getString(mimeIndex);
            }
        }
        if (creationTimeIndex != -1) {
            // The text is parsed back through TimeConverter; text not in ISO offset form throws
            // DateTimeParseException out of this method, and a parsed value's zone is a fixed
            // offset, not a region.
            asset.creationTime = TimeConverter.parseDateTime(cursor.isNull(creationTimeIndex) ? null : cursor.getString(creationTimeIndex));
        }
        if (widthIndex != -1) {
            asset.width = cursor.getInt(widthIndex);
        }
        if (heightIndex != -1) {
            asset.height = cursor.getInt(heightIndex);
        }
        if (scoreIndex != -1) {
            asset.score = cursor.getFloat(scoreIndex);
        }
        if (countryIndex != -1) {
            if (cursor.isNull(countryIndex)) {
                asset.country = null;
            } else {
                asset.country = cursor.getString(countryIndex);
            }
        }
        if (provinceIndex != -1) {
            if (cursor.isNull(provinceIndex)) {
                asset.province = null;
            } else {
                asset.province = cursor.getString(provinceIndex);
            }
        }
        if (cityIndex != -1) {
            if (cursor.isNull(cityIndex)) {
                asset.city = null;
            } else {
                asset.city = cursor.getString(cityIndex);
            }
        }
        if (hasMeIndex != -1) {
            // Any nonzero integer reads as true: a stored 1 or 2 both give true, and 0 gives
            // false.
            asset.hasMe = cursor.getInt(hasMeIndex) != 0;
        }
        // Each flag column is read into the same field that bind writes at that column's position,
        // keeping insert and read symmetric.
        if (screenshotIndex != -1) {
            asset.hasTagBird = cursor.getInt(screenshotIndex) != 0;
        }
        if (babyIndex != -1) {
            asset.hasTagBaby = cursor.getInt(babyIndex) != 0;
        }
        if (beachIndex != -1) {
            asset.hasTagBeach = cursor.getInt(beachIndex) != 0;
        }
        if (buildingIndex != -1) {
            asset.hasTagBuilding = cursor.getInt(buildingIndex) != 0;
        }
        if (carIndex != -1) {
            asset.hasTagCar = cursor.getInt(carIndex) != 0;
        }
        if (cartoonIndex != -1) {
            asset.hasTagCartoon = cursor.getInt(cartoonIndex) != 0;
        }
        if (catIndex != -1) {
            asset.hasTagCat = cursor.getInt(catIndex) != 0;
        }
        if (dogIndex != -1) {
            asset.hasTagDog = cursor.getInt(dogIndex) != 0;
        }
        if (flowerIndex != -1) {
            asset.hasTagFlower = cursor.getInt(flowerIndex) != 0;
        }
        if (foodIndex != -1) {
            asset.hasTagFood = cursor.getInt(foodIndex) != 0;
        }
        if (groupIndex != -1) {
            asset.hasTagGroup = cursor.getInt(groupIndex) != 0;
        }
        if (hillIndex != -1) {
            asset.hasTagHill = cursor.getInt(hillIndex) != 0;
        }
        if (indoorIndex != -1) {
            asset.hasTagIndoor = cursor.getInt(indoorIndex) != 0;
        }
        if (lakeIndex != -1) {
            asset.hasTagLake = cursor.getInt(lakeIndex) != 0;
        }
        if (nightscapeIndex != -1) {
            asset.hasTagNightscape = cursor.getInt(nightscapeIndex) != 0;
        }
        if (selfieIndex != -1) {
            asset.hasTagSelfie = cursor.getInt(selfieIndex) != 0;
        }
        if (skyIndex != -1) {
            asset.hasTagSky = cursor.getInt(skyIndex) != 0;
        }
        if (statueIndex != -1) {
            asset.hasTagStatue = cursor.getInt(statueIndex) != 0;
        }
        if (streetIndex != -1) {
            asset.hasTagStreet = cursor.getInt(streetIndex) != 0;
        }
        if (sunsetIndex != -1) {
            asset.hasTagSunset = cursor.getInt(sunsetIndex) != 0;
        }
        if (textIndex != -1) {
            asset.hasTagText = cursor.getInt(textIndex) != 0;
        }
        if (treeIndex != -1) {
            asset.hasTagTree = cursor.getInt(treeIndex) != 0;
        }
        if (otherIndex != -1) {
            asset.hasTagOther = cursor.getInt(otherIndex) != 0;
        }
        if (idCardIndex != -1) {
            asset.hasTagPet = cursor.getInt(idCardIndex) != 0;
        }
        if (bankCardIndex != -1) {
            asset.hasTagRiver = cursor.getInt(bankCardIndex) != 0;
        }
        if (bigFaceIndex != -1) {
            asset.hasTagSnow = cursor.getInt(bigFaceIndex) != 0;
        }
        // The cursor is neither moved nor closed here; the caller positions it on a row and owns
        // its lifetime.
        return asset;
    }
}
