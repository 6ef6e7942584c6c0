/*
 * Stores and loads DbAssetExtra rows in the DBASSETEXTRA table through one shared RoomDatabase.
 * Two insertion adapters bind the same twenty-five columns in the same order and differ only in
 * their conflict clause, REPLACE or IGNORE. A pooled shared statement clears similarId on every
 * row, and updateSimilarId builds its SQL for the given list of ids. The three readers turn cursor
 * rows back into objects field by field. Every read and write first asserts it is not inside a
 * suspending transaction, and each write runs in its own transaction that the finally block always
 * ends.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state of its own beyond the database, the two adapters and one pooled statement, all
 * set once in the constructor, so one instance can be shared by its callers.
 */
public final class AssetExtraDao_Impl implements AssetExtraDao {
    /**
     * Database that every statement here is compiled against and whose beginTransaction,
     * setTransactionSuccessful and endTransaction calls wrap each write; a write only commits if
     * setTransactionSuccessful ran before endTransaction.
     */
    public final RoomDatabase __db;

    /**
     * Insert adapter with INSERT OR REPLACE, used by both insert overloads: on a uniqueness
     * conflict SQLite deletes the existing row and inserts the new one, so every column is
     * overwritten, not merged.
     */
    public final EntityInsertionAdapter<DbAssetExtra> __insertionAdapterOfDbAssetExtra;

    /**
     * Insert adapter with INSERT OR IGNORE, used only by insertOnConflictIgnore: on a conflict the
     * existing row is kept unchanged and the new values are dropped.
     */
    public final EntityInsertionAdapter<DbAssetExtra> __insertionAdapterOfDbAssetExtra_1;

    /**
     * Pooled statement for resetAllSimilarId; it must be taken with acquire and handed back with
     * release, which resetAllSimilarId does in its finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfResetAllSimilarId;

    /**
     * Only creates the adapters and the shared statement; no SQL is compiled or run until one of
     * them is used.
     */
    public AssetExtraDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbAssetExtra = new EntityInsertionAdapter<DbAssetExtra>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the parameter positions: bind must fill positions 1 to 25
                // in exactly this order, so adding or moving a column means changing the list and
                // every index in bind together.
                return "INSERT OR REPLACE INTO `DbAssetExtra` (`assetId`,`faceScore`,`qualityScore`,`sharpnessScore`,`totalScore`,`meaninglessScore`,`isPorn`,`hasBigBrother`,`internalAsset`,`similarId`,`manufacturer`,`model`,`fNumber`,`exposureTime`,`iso`,`focalLength`,`flash`,`sourcePath`,`creator`,`cloudFaceFeatureVersion`,`cloudC1Version`,`cloudOcrVersion`,`ocr`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbAssetExtra value) {
                // Nullable String fields are checked one by one so that a null is written as SQL
                // NULL through bindNull rather than passed to bindString.
                if (value.assetId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.assetId);
                }
                // The five score fields are read back with getFloat but written with bindDouble,
                // so each float is widened to double for storage.
                stmt.bindDouble(2, value.faceScore);
                stmt.bindDouble(3, value.qualityScore);
                stmt.bindDouble(4, value.sharpnessScore);
                stmt.bindDouble(5, value.totalScore);
                stmt.bindDouble(6, value.meaninglessScore);
                final int _tmp;
                // Booleans are stored as the integers 1 and 0; the readers map any nonzero value
                // back to true, so a stored 2 would also read as true.
                _tmp = value.isPorn ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final int _tmp_1;
                _tmp_1 = value.hasBigBrother ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.internalAsset ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                // similarId is bound as a long here and read back with getInt, so values outside
                // the int range would not survive a round trip.
                stmt.bindLong(10, value.similarId);
                if (value.manufacturer == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.manufacturer);
                }
                if (value.model == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.model);
                }
                // fNumber, focalLength and flash are written as doubles; exposureTime is a
                // nullable string, and iso is a long.
                stmt.bindDouble(13, value.fNumber);
                if (value.exposureTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.exposureTime);
                }
                stmt.bindLong(15, value.iso);
                stmt.bindDouble(16, value.focalLength);
                stmt.bindDouble(17, value.flash);
                if (value.sourcePath == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.sourcePath);
                }
                // creator and the three cloud version numbers are bound as longs; the version
                // fields are read back with getInt.
                stmt.bindLong(19, value.creator);
                stmt.bindLong(20, value.cloudFaceFeatureVersion);
                stmt.bindLong(21, value.cloudC1Version);
                stmt.bindLong(22, value.cloudOcrVersion);
                if (value.ocr == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.ocr);
                }
                // latitude and longitude are bound as plain doubles with no null handling, so a
                // missing location can only be stored as some numeric value.
                stmt.bindDouble(24, value.latitude);
                stmt.bindDouble(25, value.longitude);
            }
        };
        this.__insertionAdapterOfDbAssetExtra_1 = new EntityInsertionAdapter<DbAssetExtra>(__db) {
            @Override
            public String createQuery() {
                // Same column list and bind order as the REPLACE adapter above; only the conflict
                // clause differs, so any change to one adapter has to be copied into the other.
                return "INSERT OR IGNORE INTO `DbAssetExtra` (`assetId`,`faceScore`,`qualityScore`,`sharpnessScore`,`totalScore`,`meaninglessScore`,`isPorn`,`hasBigBrother`,`internalAsset`,`similarId`,`manufacturer`,`model`,`fNumber`,`exposureTime`,`iso`,`focalLength`,`flash`,`sourcePath`,`creator`,`cloudFaceFeatureVersion`,`cloudC1Version`,`cloudOcrVersion`,`ocr`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbAssetExtra value) {
                if (value.assetId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.assetId);
                }
                stmt.bindDouble(2, value.faceScore);
                stmt.bindDouble(3, value.qualityScore);
                stmt.bindDouble(4, value.sharpnessScore);
                stmt.bindDouble(5, value.totalScore);
                stmt.bindDouble(6, value.meaninglessScore);
                final int _tmp;
                _tmp = value.isPorn ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final int _tmp_1;
                _tmp_1 = value.hasBigBrother ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.internalAsset ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                stmt.bindLong(10, value.similarId);
                if (value.manufacturer == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.manufacturer);
                }
                if (value.model == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.model);
                }
                stmt.bindDouble(13, value.fNumber);
                if (value.exposureTime == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.exposureTime);
                }
                stmt.bindLong(15, value.iso);
                stmt.bindDouble(16, value.focalLength);
                stmt.bindDouble(17, value.flash);
                if (value.sourcePath == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.sourcePath);
                }
                stmt.bindLong(19, value.creator);
                stmt.bindLong(20, value.cloudFaceFeatureVersion);
                stmt.bindLong(21, value.cloudC1Version);
                stmt.bindLong(22, value.cloudOcrVersion);
                if (value.ocr == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.ocr);
                }
                stmt.bindDouble(24, value.latitude);
                stmt.bindDouble(25, value.longitude);
            }
        };
        // No WHERE clause, so executing this statement touches every row of the table.
        this.__preparedStmtOfResetAllSimilarId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE DBASSETEXTRA SET similarId=0";
                return _query;
            }
        };
    }

    @Override
    public long insert(final DbAssetExtra assetExtra) {
        // Throws when called from inside a suspending transaction, before any transaction is
        // opened here.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the row written; under REPLACE a conflicting row is removed
            // first, so the id is that of the new row.
            final long _result = __insertionAdapterOfDbAssetExtra.insertAndReturnId(assetExtra);
            // Marks success only after the insert returned; if it throws, endTransaction in
            // finally rolls the insert back and the exception reaches the caller.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertOnConflictIgnore(final DbAssetExtra assetExtra) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfDbAssetExtra_1.insertAndReturnId(assetExtra);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int resetAllSimilarId() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken from the pool before the transaction begins and given back only
        // after endTransaction, so it is never released while still executing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetAllSimilarId.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfResetAllSimilarId.release(_stmt);
        }
    }

    @Override
    public int updateSimilarId(final List<String> assetIds, final int similarId) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE DBASSETEXTRA SET similarId=");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE assetId in (");
        final int _inputSize = assetIds.size();
        // Appends _inputSize comma-separated question marks, one per element of assetIds.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call instead of taken from a pool, because the SQL text changes
        // with the list length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // similarId must sit at position 1 because its placeholder comes before the IN list in the
        // SQL; the ids are then bound from position 2 onward in list order.
        _stmt.bindLong(_argIndex, similarId);
        _argIndex = 2;
        for (String _item : assetIds) {
            // A null id is bound as NULL, which never compares equal in an IN list, so it matches
            // no row; duplicate ids just repeat a placeholder and do not count a row twice.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // All parameters are bound before the transaction starts, so only the update itself runs
        // inside it.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<DbAssetExtra> assetExtras) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfDbAssetExtra.insertAndReturnIdsList(assetExtras);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public DbAssetExtra get(final String id) {
        final String _sql = "SELECT * FROM DBASSETEXTRA WHERE DBASSETEXTRA.assetId=?";
        // Taken from Room's query pool sized for one argument; it must be released, which the
        // finally block does after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is opened before the try block, so if the query itself throws there is no
        // cursor to close.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read; a missing
            // column makes getColumnIndexOrThrow throw, and the finally block still closes the
            // cursor.
            final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
            final int _cursorIndexOfFaceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "faceScore");
            final int _cursorIndexOfQualityScore = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityScore");
            final int _cursorIndexOfSharpnessScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sharpnessScore");
            final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
            final int _cursorIndexOfMeaninglessScore = CursorUtil.getColumnIndexOrThrow(_cursor, "meaninglessScore");
            final int _cursorIndexOfIsPorn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPorn");
            final int _cursorIndexOfHasBigBrother = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBigBrother");
            final int _cursorIndexOfInternalAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "internalAsset");
            final int _cursorIndexOfSimilarId = CursorUtil.getColumnIndexOrThrow(_cursor, "similarId");
            final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfFNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "fNumber");
            final int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
            final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
            final int _cursorIndexOfFocalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "focalLength");
            final int _cursorIndexOfFlash = CursorUtil.getColumnIndexOrThrow(_cursor, "flash");
            final int _cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePath");
            final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
            final int _cursorIndexOfCloudFaceFeatureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFaceFeatureVersion");
            final int _cursorIndexOfCloudC1Version = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudC1Version");
            final int _cursorIndexOfCloudOcrVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudOcrVersion");
            final int _cursorIndexOfOcr = CursorUtil.getColumnIndexOrThrow(_cursor, "ocr");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final DbAssetExtra _result;
            // moveToFirst is false on an empty result, which yields null; if more than one row
            // matched, only the first is read.
            if (_cursor.moveToFirst()) {
                _result = new DbAssetExtra();
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _result.assetId = null;
                } else {
                    _result.assetId = _cursor.getString(_cursorIndexOfAssetId);
                }
                // Numeric columns are read without an isNull check, unlike the string columns, so
                // a NULL stored in one of them is not reported as null.
                _result.faceScore = _cursor.getFloat(_cursorIndexOfFaceScore);
                _result.qualityScore = _cursor.getFloat(_cursorIndexOfQualityScore);
                _result.sharpnessScore = _cursor.getFloat(_cursorIndexOfSharpnessScore);
                _result.totalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                _result.meaninglessScore = _cursor.getFloat(_cursorIndexOfMeaninglessScore);
                final int _tmp;
                // The integer is turned into a boolean with != 0, matching the 1 and 0 written by
                // the adapters.
                _tmp = _cursor.getInt(_cursorIndexOfIsPorn);
                _result.isPorn = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasBigBrother);
                _result.hasBigBrother = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfInternalAsset);
                _result.internalAsset = _tmp_2 != 0;
                // similarId and the cloud version fields are read with getInt, iso and creator
                // with getLong, and the remaining decimals with getFloat or getDouble.
                _result.similarId = _cursor.getInt(_cursorIndexOfSimilarId);
                if (_cursor.isNull(_cursorIndexOfManufacturer)) {
                    _result.manufacturer = null;
                } else {
                    _result.manufacturer = _cursor.getString(_cursorIndexOfManufacturer);
                }
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _result.model = null;
                } else {
                    _result.model = _cursor.getString(_cursorIndexOfModel);
                }
                _result.fNumber = _cursor.getDouble(_cursorIndexOfFNumber);
                if (_cursor.isNull(_cursorIndexOfExposureTime)) {
                    _result.exposureTime = null;
                } else {
                    _result.exposureTime = _cursor.getString(_cursorIndexOfExposureTime);
                }
                _result.iso = _cursor.getLong(_cursorIndexOfIso);
                _result.focalLength = _cursor.getDouble(_cursorIndexOfFocalLength);
                _result.flash = _cursor.getDouble(_cursorIndexOfFlash);
                if (_cursor.isNull(_cursorIndexOfSourcePath)) {
                    _result.sourcePath = null;
                } else {
                    _result.sourcePath = _cursor.getString(_cursorIndexOfSourcePath);
                }
                _result.creator = _cursor.getLong(_cursorIndexOfCreator);
                _result.cloudFaceFeatureVersion = _cursor.getInt(_cursorIndexOfCloudFaceFeatureVersion);
                _result.cloudC1Version = _cursor.getInt(_cursorIndexOfCloudC1Version);
                _result.cloudOcrVersion = _cursor.getInt(_cursorIndexOfCloudOcrVersion);
                if (_cursor.isNull(_cursorIndexOfOcr)) {
                    _result.ocr = null;
                } else {
                    _result.ocr = _cursor.getString(_cursorIndexOfOcr);
                }
                _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is handed back to the pool, on success and on
            // failure alike.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DbAssetExtra> getAll() {
        final String _sql = "SELECT * FROM DBASSETEXTRA";
        // Zero arguments, because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
            final int _cursorIndexOfFaceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "faceScore");
            final int _cursorIndexOfQualityScore = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityScore");
            final int _cursorIndexOfSharpnessScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sharpnessScore");
            final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
            final int _cursorIndexOfMeaninglessScore = CursorUtil.getColumnIndexOrThrow(_cursor, "meaninglessScore");
            final int _cursorIndexOfIsPorn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPorn");
            final int _cursorIndexOfHasBigBrother = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBigBrother");
            final int _cursorIndexOfInternalAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "internalAsset");
            final int _cursorIndexOfSimilarId = CursorUtil.getColumnIndexOrThrow(_cursor, "similarId");
            final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfFNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "fNumber");
            final int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
            final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
            final int _cursorIndexOfFocalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "focalLength");
            final int _cursorIndexOfFlash = CursorUtil.getColumnIndexOrThrow(_cursor, "flash");
            final int _cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePath");
            final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
            final int _cursorIndexOfCloudFaceFeatureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFaceFeatureVersion");
            final int _cursorIndexOfCloudC1Version = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudC1Version");
            final int _cursorIndexOfCloudOcrVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudOcrVersion");
            final int _cursorIndexOfOcr = CursorUtil.getColumnIndexOrThrow(_cursor, "ocr");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            // The list is presized to the cursor's row count so adding the rows never grows it.
            final List<DbAssetExtra> _result = new ArrayList<DbAssetExtra>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext reads every row once and stops
            // after the last.
            while (_cursor.moveToNext()) {
                final DbAssetExtra _item;
                _item = new DbAssetExtra();
                // Each row becomes a new DbAssetExtra filled field by field exactly as in get,
                // with nullable strings checked and booleans taken as nonzero.
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _item.assetId = null;
                } else {
                    _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
                }
                _item.faceScore = _cursor.getFloat(_cursorIndexOfFaceScore);
                _item.qualityScore = _cursor.getFloat(_cursorIndexOfQualityScore);
                _item.sharpnessScore = _cursor.getFloat(_cursorIndexOfSharpnessScore);
                _item.totalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                _item.meaninglessScore = _cursor.getFloat(_cursorIndexOfMeaninglessScore);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPorn);
                _item.isPorn = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasBigBrother);
                _item.hasBigBrother = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfInternalAsset);
                _item.internalAsset = _tmp_2 != 0;
                _item.similarId = _cursor.getInt(_cursorIndexOfSimilarId);
                if (_cursor.isNull(_cursorIndexOfManufacturer)) {
                    _item.manufacturer = null;
                } else {
                    _item.manufacturer = _cursor.getString(_cursorIndexOfManufacturer);
                }
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _item.model = null;
                } else {
                    _item.model = _cursor.getString(_cursorIndexOfModel);
                }
                _item.fNumber = _cursor.getDouble(_cursorIndexOfFNumber);
                if (_cursor.isNull(_cursorIndexOfExposureTime)) {
                    _item.exposureTime = null;
                } else {
                    _item.exposureTime = _cursor.getString(_cursorIndexOfExposureTime);
                }
                _item.iso = _cursor.getLong(_cursorIndexOfIso);
                _item.focalLength = _cursor.getDouble(_cursorIndexOfFocalLength);
                _item.flash = _cursor.getDouble(_cursorIndexOfFlash);
                if (_cursor.isNull(_cursorIndexOfSourcePath)) {
                    _item.sourcePath = null;
                } else {
                    _item.sourcePath = _cursor.getString(_cursorIndexOfSourcePath);
                }
                _item.creator = _cursor.getLong(_cursorIndexOfCreator);
                _item.cloudFaceFeatureVersion = _cursor.getInt(_cursorIndexOfCloudFaceFeatureVersion);
                _item.cloudC1Version = _cursor.getInt(_cursorIndexOfCloudC1Version);
                _item.cloudOcrVersion = _cursor.getInt(_cursorIndexOfCloudOcrVersion);
                if (_cursor.isNull(_cursorIndexOfOcr)) {
                    _item.ocr = null;
                } else {
                    _item.ocr = _cursor.getString(_cursorIndexOfOcr);
                }
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DbAssetExtra> getBatch(final List<String> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM DBASSETEXTRA WHERE DBASSETEXTRA.assetId in (");
        final int _inputSize = ids.size();
        // One placeholder is appended per element of ids, so the SQL text depends on the list
        // size.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size because the query has no other parameters; the
        // pooled query must be acquired with this count.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound from position 1 in list order; a null id is bound as NULL and matches no
        // row.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The assertion runs only after the SQL is built and bound, just before the query
        // executes.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
            final int _cursorIndexOfFaceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "faceScore");
            final int _cursorIndexOfQualityScore = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityScore");
            final int _cursorIndexOfSharpnessScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sharpnessScore");
            final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
            final int _cursorIndexOfMeaninglessScore = CursorUtil.getColumnIndexOrThrow(_cursor, "meaninglessScore");
            final int _cursorIndexOfIsPorn = CursorUtil.getColumnIndexOrThrow(_cursor, "isPorn");
            final int _cursorIndexOfHasBigBrother = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBigBrother");
            final int _cursorIndexOfInternalAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "internalAsset");
            final int _cursorIndexOfSimilarId = CursorUtil.getColumnIndexOrThrow(_cursor, "similarId");
            final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfFNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "fNumber");
            final int _cursorIndexOfExposureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exposureTime");
            final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
            final int _cursorIndexOfFocalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "focalLength");
            final int _cursorIndexOfFlash = CursorUtil.getColumnIndexOrThrow(_cursor, "flash");
            final int _cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sourcePath");
            final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
            final int _cursorIndexOfCloudFaceFeatureVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudFaceFeatureVersion");
            final int _cursorIndexOfCloudC1Version = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudC1Version");
            final int _cursorIndexOfCloudOcrVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudOcrVersion");
            final int _cursorIndexOfOcr = CursorUtil.getColumnIndexOrThrow(_cursor, "ocr");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            // Presized to the cursor's row count, which can be smaller than ids when some ids have
            // no row or repeat.
            final List<DbAssetExtra> _result = new ArrayList<DbAssetExtra>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DbAssetExtra _item_1;
                // Rows are mapped field by field exactly as in getAll.
                _item_1 = new DbAssetExtra();
                if (_cursor.isNull(_cursorIndexOfAssetId)) {
                    _item_1.assetId = null;
                } else {
                    _item_1.assetId = _cursor.getString(_cursorIndexOfAssetId);
                }
                _item_1.faceScore = _cursor.getFloat(_cursorIndexOfFaceScore);
                _item_1.qualityScore = _cursor.getFloat(_cursorIndexOfQualityScore);
                _item_1.sharpnessScore = _cursor.getFloat(_cursorIndexOfSharpnessScore);
                _item_1.totalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                _item_1.meaninglessScore = _cursor.getFloat(_cursorIndexOfMeaninglessScore);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPorn);
                _item_1.isPorn = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasBigBrother);
                _item_1.hasBigBrother = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfInternalAsset);
                _item_1.internalAsset = _tmp_2 != 0;
                _item_1.similarId = _cursor.getInt(_cursorIndexOfSimilarId);
                if (_cursor.isNull(_cursorIndexOfManufacturer)) {
                    _item_1.manufacturer = null;
                } else {
                    _item_1.manufacturer = _cursor.getString(_cursorIndexOfManufacturer);
                }
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _item_1.model = null;
                } else {
                    _item_1.model = _cursor.getString(_cursorIndexOfModel);
                }
                _item_1.fNumber = _cursor.getDouble(_cursorIndexOfFNumber);
                if (_cursor.isNull(_cursorIndexOfExposureTime)) {
                    _item_1.exposureTime = null;
                } else {
                    _item_1.exposureTime = _cursor.getString(_cursorIndexOfExposureTime);
                }
                _item_1.iso = _cursor.getLong(_cursorIndexOfIso);
                _item_1.focalLength = _cursor.getDouble(_cursorIndexOfFocalLength);
                _item_1.flash = _cursor.getDouble(_cursorIndexOfFlash);
                if (_cursor.isNull(_cursorIndexOfSourcePath)) {
                    _item_1.sourcePath = null;
                } else {
                    _item_1.sourcePath = _cursor.getString(_cursorIndexOfSourcePath);
                }
                _item_1.creator = _cursor.getLong(_cursorIndexOfCreator);
                _item_1.cloudFaceFeatureVersion = _cursor.getInt(_cursorIndexOfCloudFaceFeatureVersion);
                _item_1.cloudC1Version = _cursor.getInt(_cursorIndexOfCloudC1Version);
                _item_1.cloudOcrVersion = _cursor.getInt(_cursorIndexOfCloudOcrVersion);
                if (_cursor.isNull(_cursorIndexOfOcr)) {
                    _item_1.ocr = null;
                } else {
                    _item_1.ocr = _cursor.getString(_cursorIndexOfOcr);
                }
                _item_1.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item_1.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Closes the cursor and then releases the pooled query, whether mapping succeeded or
            // threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because every field maps straight to a column type through the binds
     * above, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
