/*
 * Stores and reads imported file paths in the one-column DbImportedPath table through Room. The
 * constructor builds three statement adapters on the shared RoomDatabase. insert, delete and
 * update each hand an entity to one of those adapters, while getAll and the list delete build
 * their own SQL. Every write follows the same order: check that no suspending transaction is open,
 * begin, run, mark successful, then end in finally, so a throw leaves the work rolled back.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImportedPathDao_Impl implements ImportedPathDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbImportedPath> __insertionAdapterOfDbImportedPath;
    public final EntityDeletionOrUpdateAdapter<DbImportedPath> __deletionAdapterOfDbImportedPath;
    public final EntityDeletionOrUpdateAdapter<DbImportedPath> __updateAdapterOfDbImportedPath;

    public ImportedPathDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Insert adapter: bind writes the path into the single placeholder, or NULL when the field
        // is null. With OR REPLACE, a row that clashes on a unique constraint is dropped and this
        // one is written in its place.
        this.__insertionAdapterOfDbImportedPath = new EntityInsertionAdapter<DbImportedPath>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DbImportedPath value) {
                if (value.filePath == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.filePath);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbImportedPath` (`filePath`) VALUES (?)";
            }
        };
        // Delete adapter matches rows by path. A null path binds NULL, and since NULL = NULL is
        // not true in SQL, no row is deleted in that case.
        this.__deletionAdapterOfDbImportedPath = new EntityDeletionOrUpdateAdapter<DbImportedPath>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DbImportedPath value) {
                if (value.filePath == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.filePath);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `DbImportedPath` WHERE `filePath` = ?";
            }
        };
        // Update adapter binds the same path to both the SET and the WHERE placeholder, so a row
        // is matched by its path and written back with that value. OR ABORT makes a constraint
        // clash fail the statement.
        this.__updateAdapterOfDbImportedPath = new EntityDeletionOrUpdateAdapter<DbImportedPath>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DbImportedPath value) {
                if (value.filePath == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.filePath);
                }
                if (value.filePath == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.filePath);
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `DbImportedPath` SET `filePath` = ? WHERE `filePath` = ?";
            }
        };
    }

    /**
     * Returns an empty list because this DAO needs no converter instances supplied to it.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(DbImportedPath path) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbImportedPath.insert(path);
            // Reached only if the insert did not throw. endTransaction in finally commits when
            // this flag is set and rolls back otherwise.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertAll(DbImportedPath[] paths) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All entities go through one transaction, so a failure partway rolls back the rows
            // already written. An empty array writes nothing.
            this.__insertionAdapterOfDbImportedPath.insert(paths);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(DbImportedPath path) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfDbImportedPath.handle(path);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(DbImportedPath path) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfDbImportedPath.handle(path);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<DbImportedPath> getAll() {
        // Acquires a pooled query with zero arguments, which the finally block releases after
        // closing the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DbImportedPath", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            List<DbImportedPath> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL column becomes a null path rather than a string.
                DbImportedPath _item = new DbImportedPath(_cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(List<String> batches) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM DbImportedPath WHERE filePath in (");
        int _inputSize = batches.size();
        // Adds one placeholder per list element; for example, three paths give IN (?,?,?), bound
        // to arguments 1 to 3 in iteration order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : batches) {
            // A null element binds NULL, which an IN test never matches.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction starts; only its execution
        // runs inside it, and the affected-row count is discarded.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteBatch(DbImportedPath[] paths) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the delete once per element, all inside this one transaction.
            this.__deletionAdapterOfDbImportedPath.handleMultiple(paths);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
