/*
 * Implements LocationDao on Room for the DbLocation table, whose seven columns hold the fields of
 * one embedded Location. Writes go through a single insert adapter built in the constructor, which
 * flattens a Location into those columns, inside a transaction that rolls back if the insert
 * throws. The three reads run SELECT queries on the shared database and rebuild each row into a
 * new Location wrapped in a new DbLocation. The business column passes through DataConverter in
 * both directions. Each read acquires a pooled query, then closes its cursor and releases the
 * query in finally.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.domain.core.entity.Location;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationDao_Impl extends LocationDao {
    public final RoomDatabase __db;
    /**
     * Sole write path: both insert methods route entities through this adapter.
     */
    public final EntityInsertionAdapter<DbLocation> __insertionAdapterOfDbLocation;

    public LocationDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfDbLocation = new EntityInsertionAdapter<DbLocation>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DbLocation value) {
                // Flattens the embedded Location into placeholders 1 to 7 in the order of the
                // INSERT column list: id, country, province, city, district, street and business.
                Location _location = value.location;
                if (_location != null) {
                    if (_location.id == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, _location.id);
                    }
                    if (_location.country == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, _location.country);
                    }
                    if (_location.province == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, _location.province);
                    }
                    if (_location.city == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, _location.city);
                    }
                    if (_location.district == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, _location.district);
                    }
                    if (_location.street == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, _location.street);
                    }
                    // The business list is stored as one string produced by
                    // DataConverter.saveList, and a null result is bound as NULL.
                    String _tmp = DataConverter.saveList(_location.business);
                    if (_tmp == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, _tmp);
                    }
                } else {
                    // A DbLocation with no Location still binds seven NULLs, so every placeholder
                    // gets a value.
                    statement.bindNull(1);
                    statement.bindNull(2);
                    statement.bindNull(3);
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE leaves the existing row untouched when a new row clashes on a unique
                // or primary key constraint, so the new data is dropped rather than replacing the
                // old.
                return "INSERT OR IGNORE INTO `DbLocation` (`id`,`country`,`province`,`city`,`district`,`street`,`business`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Empty because the DataConverter calls here are static, so no converter instances must be
     * supplied.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(DbLocation dbLocation) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id of the insert; per SupportSQLiteStatement.executeInsert, a row
            // that was not inserted, such as one skipped by OR IGNORE, gives -1.
            long insertAndReturnId = this.__insertionAdapterOfDbLocation.insertAndReturnId(dbLocation);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<DbLocation> dbLocations) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Gives one id per input entity, in input order, all within one transaction, so a
            // failure rolls back the whole list.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfDbLocation.insertAndReturnIdsList(dbLocations);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<DbLocation> getAll() {
        // SQLite table names are case-insensitive, so DBLOCATION reads the DbLocation table the
        // insert writes.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBLOCATION", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved once per query, so a missing column throws before any
            // row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
            int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            int _cursorIndexOfBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "business");
            List<DbLocation> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row rebuilds a Location field by field, keeping NULL columns as null, then
                // wraps it in a fresh DbLocation.
                Location _tmpLocation = new Location();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpLocation.id = null;
                } else {
                    _tmpLocation.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpLocation.country = null;
                } else {
                    _tmpLocation.country = _cursor.getString(_cursorIndexOfCountry);
                }
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _tmpLocation.province = null;
                } else {
                    _tmpLocation.province = _cursor.getString(_cursorIndexOfProvince);
                }
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpLocation.city = null;
                } else {
                    _tmpLocation.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfDistrict)) {
                    _tmpLocation.district = null;
                } else {
                    _tmpLocation.district = _cursor.getString(_cursorIndexOfDistrict);
                }
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpLocation.street = null;
                } else {
                    _tmpLocation.street = _cursor.getString(_cursorIndexOfStreet);
                }
                String _tmp = null;
                if (!_cursor.isNull(_cursorIndexOfBusiness)) {
                    _tmp = _cursor.getString(_cursorIndexOfBusiness);
                }
                // restoreList turns the stored string back into the business list; it receives
                // null when the column is NULL.
                _tmpLocation.business = DataConverter.restoreList(_tmp);
                DbLocation _item = new DbLocation();
                _item.location = _tmpLocation;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DbLocation queryLocation(String locationId) {
        // Uses one bound argument. A null id binds NULL, and because id = NULL is never true in
        // SQL, the method then returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBLOCATION WHERE id=?", 1);
        if (locationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, locationId);
        }
        this.__db.assertNotSuspendingTransaction();
        DbLocation _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
            int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            int _cursorIndexOfBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "business");
            // Only the first row is read, and with no match the method returns null instead of
            // throwing.
            if (_cursor.moveToFirst()) {
                Location _tmpLocation = new Location();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpLocation.id = null;
                } else {
                    _tmpLocation.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpLocation.country = null;
                } else {
                    _tmpLocation.country = _cursor.getString(_cursorIndexOfCountry);
                }
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _tmpLocation.province = null;
                } else {
                    _tmpLocation.province = _cursor.getString(_cursorIndexOfProvince);
                }
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpLocation.city = null;
                } else {
                    _tmpLocation.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfDistrict)) {
                    _tmpLocation.district = null;
                } else {
                    _tmpLocation.district = _cursor.getString(_cursorIndexOfDistrict);
                }
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpLocation.street = null;
                } else {
                    _tmpLocation.street = _cursor.getString(_cursorIndexOfStreet);
                }
                _tmpLocation.business = DataConverter.restoreList(_cursor.isNull(_cursorIndexOfBusiness) ? null : _cursor.getString(_cursorIndexOfBusiness));
                _result = new DbLocation();
                _result.location = _tmpLocation;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DbLocation> queryLocationBatch(List<String> locationIds) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM DBLOCATION WHERE id in (");
        int _inputSize = locationIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // Sizes the query to the id count; for example, two ids give IN (?,?) with 2 arguments
        // bound in list order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _argIndex = 1;
        for (String _item : locationIds) {
            // A null id binds NULL, which matches no row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
            int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            int _cursorIndexOfBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "business");
            // With no ORDER BY, rows come back in database order rather than the order of
            // locationIds. A repeated id yields its row once, and unknown ids yield nothing.
            List<DbLocation> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Location _tmpLocation = new Location();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpLocation.id = null;
                } else {
                    _tmpLocation.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpLocation.country = null;
                } else {
                    _tmpLocation.country = _cursor.getString(_cursorIndexOfCountry);
                }
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _tmpLocation.province = null;
                } else {
                    _tmpLocation.province = _cursor.getString(_cursorIndexOfProvince);
                }
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpLocation.city = null;
                } else {
                    _tmpLocation.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfDistrict)) {
                    _tmpLocation.district = null;
                } else {
                    _tmpLocation.district = _cursor.getString(_cursorIndexOfDistrict);
                }
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpLocation.street = null;
                } else {
                    _tmpLocation.street = _cursor.getString(_cursorIndexOfStreet);
                }
                String _tmp = null;
                if (!_cursor.isNull(_cursorIndexOfBusiness)) {
                    _tmp = _cursor.getString(_cursorIndexOfBusiness);
                }
                _tmpLocation.business = DataConverter.restoreList(_tmp);
                DbLocation _item2 = new DbLocation();
                _item2.location = _tmpLocation;
                _result.add(_item2);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query sit in finally, so both happen
            // even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
