/*
 * Maps DbSpace objects onto the 22-column DbSpace table through Room. Inserts replace rows on a
 * key clash, and updates rewrite every column of the row that has the object's id. Two shared
 * single-column UPDATE statements zero the unread and unread_all counters. Deletion only sets a
 * flag: delete(List) sets deleted to 1 and leaves the rows in place, so get, getAll and both
 * spaceChange counts still see them. Each write runs in its own transaction, reads map cursor rows
 * back into DbSpace objects, and the spaceChange Flowables recount whenever the table is
 * invalidated.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class SpaceDao_Impl implements SpaceDao {
    /**
     * Database shared by both adapters, both cached statements and every transaction in this
     * class.
     */
    public final RoomDatabase __db;
    /**
     * INSERT OR REPLACE adapter, so inserting a space whose key already exists overwrites the
     * stored row instead of failing.
     */
    public final EntityInsertionAdapter<DbSpace> __insertionAdapterOfDbSpace;
    public final EntityDeletionOrUpdateAdapter<DbSpace> __updateAdapterOfDbSpace;
    /**
     * Cached statements for markRead and clearRedDot; each is acquired, bound and released within
     * a single call.
     */
    public final SharedSQLiteStatement __preparedStmtOfMarkRead;
    public final SharedSQLiteStatement __preparedStmtOfClearRedDot;

    public SpaceDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDbSpace = new EntityInsertionAdapter<DbSpace>(roomDatabase) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes below: index n is the nth column,
                // so 15 is unread, 16 is unread_all and 22 is previewAssets.
                return "INSERT OR REPLACE INTO `DbSpace` (`id`,`owner_id`,`name`,`nickname`,`level`,`type`,`avatar_url`,`created_at`,`deleted`,`members`,`assets_size`,`pin`,`pinAt`,`mute`,`unread`,`unread_all`,`quota`,`usage`,`update_time`,`permission_add_activity`,`joinApplyPermission`,`previewAssets`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbSpace dbSpace) {
                supportSQLiteStatement.bindLong(1, dbSpace.id);
                // The Java field ownerId goes to column owner_id; several columns use snake_case
                // while the fields are camelCase, and the readers map them back by these same
                // names.
                supportSQLiteStatement.bindLong(2, dbSpace.ownerId);
                // Each nullable String field (name, nickName, avatarUrl, previewAssets) is bound
                // as SQL NULL when null, and the readers restore null for it.
                String name = dbSpace.name;
                if (name == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, name);
                }
                String nickName = dbSpace.nickName;
                if (nickName == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, nickName);
                }
                // int fields are widened to long for binding, and the readers use getInt for the
                // same columns.
                supportSQLiteStatement.bindLong(5, (long) dbSpace.level);
                supportSQLiteStatement.bindLong(6, (long) dbSpace.type);
                String avatarUrl = dbSpace.avatarUrl;
                if (avatarUrl == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, avatarUrl);
                }
                supportSQLiteStatement.bindLong(8, dbSpace.createdAt);
                // Booleans are stored as 1 or 0; the readers use != 0, so any nonzero stored value
                // comes back as true.
                supportSQLiteStatement.bindLong(9, dbSpace.deleted ? 1 : 0);
                supportSQLiteStatement.bindLong(10, (long) dbSpace.members);
                supportSQLiteStatement.bindLong(11, (long) dbSpace.assetsSize);
                supportSQLiteStatement.bindLong(12, dbSpace.pin ? 1 : 0);
                supportSQLiteStatement.bindLong(13, dbSpace.pinAt);
                supportSQLiteStatement.bindLong(14, dbSpace.mute ? 1 : 0);
                supportSQLiteStatement.bindLong(15, (long) dbSpace.unread);
                supportSQLiteStatement.bindLong(16, (long) dbSpace.unreadAll);
                supportSQLiteStatement.bindLong(17, dbSpace.quota);
                supportSQLiteStatement.bindLong(18, dbSpace.usage);
                supportSQLiteStatement.bindLong(19, dbSpace.updateTime);
                supportSQLiteStatement.bindLong(20, (long) dbSpace.permissionAddActivity);
                supportSQLiteStatement.bindLong(21, (long) dbSpace.joinApplyPermission);
                String previewAssets = dbSpace.previewAssets;
                if (previewAssets == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindString(22, previewAssets);
                }
            }
        };
        this.__updateAdapterOfDbSpace = new EntityDeletionOrUpdateAdapter<DbSpace>(roomDatabase) {
            @Override
            public String createQuery() {
                // Same column order as the insert, with id both set and matched, so an update can
                // never change a space's id or move it to another row.
                return "UPDATE OR ABORT `DbSpace` SET `id` = ?,`owner_id` = ?,`name` = ?,`nickname` = ?,`level` = ?,`type` = ?,`avatar_url` = ?,`created_at` = ?,`deleted` = ?,`members` = ?,`assets_size` = ?,`pin` = ?,`pinAt` = ?,`mute` = ?,`unread` = ?,`unread_all` = ?,`quota` = ?,`usage` = ?,`update_time` = ?,`permission_add_activity` = ?,`joinApplyPermission` = ?,`previewAssets` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbSpace dbSpace) {
                supportSQLiteStatement.bindLong(1, dbSpace.id);
                supportSQLiteStatement.bindLong(2, dbSpace.ownerId);
                String name = dbSpace.name;
                if (name == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, name);
                }
                String nickName = dbSpace.nickName;
                if (nickName == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, nickName);
                }
                supportSQLiteStatement.bindLong(5, (long) dbSpace.level);
                supportSQLiteStatement.bindLong(6, (long) dbSpace.type);
                String avatarUrl = dbSpace.avatarUrl;
                if (avatarUrl == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, avatarUrl);
                }
                supportSQLiteStatement.bindLong(8, dbSpace.createdAt);
                supportSQLiteStatement.bindLong(9, dbSpace.deleted ? 1 : 0);
                supportSQLiteStatement.bindLong(10, (long) dbSpace.members);
                supportSQLiteStatement.bindLong(11, (long) dbSpace.assetsSize);
                supportSQLiteStatement.bindLong(12, dbSpace.pin ? 1 : 0);
                supportSQLiteStatement.bindLong(13, dbSpace.pinAt);
                supportSQLiteStatement.bindLong(14, dbSpace.mute ? 1 : 0);
                supportSQLiteStatement.bindLong(15, (long) dbSpace.unread);
                supportSQLiteStatement.bindLong(16, (long) dbSpace.unreadAll);
                supportSQLiteStatement.bindLong(17, dbSpace.quota);
                supportSQLiteStatement.bindLong(18, dbSpace.usage);
                supportSQLiteStatement.bindLong(19, dbSpace.updateTime);
                supportSQLiteStatement.bindLong(20, (long) dbSpace.permissionAddActivity);
                supportSQLiteStatement.bindLong(21, (long) dbSpace.joinApplyPermission);
                String previewAssets = dbSpace.previewAssets;
                if (previewAssets == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindString(22, previewAssets);
                }
                // Parameter 23 binds the WHERE id; left unbound it would be NULL and the UPDATE
                // would match nothing.
                supportSQLiteStatement.bindLong(23, dbSpace.id);
            }
        };
        this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Zeros only the unread counter; unread_all and every other column stay as they
                // were. An unknown id updates no rows.
                return "UPDATE DbSpace SET unread = 0 WHERE id =?";
            }
        };
        this.__preparedStmtOfClearRedDot = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Counterpart to the markRead statement, acting only on unread_all; calling one
                // leaves the other counter untouched.
                return "UPDATE DbSpace SET unread_all = 0 WHERE id =?";
            }
        };
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public void insertAll(DbSpace... spaces) {
        // The inserts share one transaction, so a failure part-way rolls back the spaces already
        // written in this call.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbSpace.insert(spaces);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public void update(DbSpace dbSpace) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Updates at most the row with this object's id; a missing row is silently left alone.
            this.__updateAdapterOfDbSpace.handle(dbSpace);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public void markRead(long id) {
        this.__db.assertNotSuspendingTransaction();
        // Reuses the cached statement when it is free; the release in the finally block runs even
        // if execution throws, so the statement is never held past this call.
        SupportSQLiteStatement statement = this.__preparedStmtOfMarkRead.acquire();
        statement.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            // Returns the affected row count, which is ignored here; zero rows is not treated as
            // an error.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfMarkRead.release(statement);
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public void clearRedDot(long id) {
        this.__db.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release pattern as markRead, but on its own cached
        // statement.
        SupportSQLiteStatement statement = this.__preparedStmtOfClearRedDot.acquire();
        statement.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearRedDot.release(statement);
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public void delete(List<Long> list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        // Soft delete: matching rows get deleted = 1 and stay in the table, so get and getAll
        // still return them with deleted set to true.
        builder.append("UPDATE DbSpace SET deleted = 1 WHERE id in (");
        // Appends one comma-separated ? per element, so for three ids the SQL becomes UPDATE
        // DbSpace SET deleted = 1 WHERE id in (?,?,?).
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        // Compiled on every call, because the placeholder count depends on the size of the list.
        SupportSQLiteStatement statement = this.__db.compileStatement(builder.toString());
        // Bind indexes are 1-based and follow iteration order, so the first id goes to the first
        // placeholder.
        int i = 1;
        for (Long l : list) {
            // A null element is bound as NULL, which equals no id, so it flags nothing.
            if (l == null) {
                statement.bindNull(i);
            } else {
                statement.bindLong(i, l.longValue());
            }
            i++;
        }
        // All listed rows are flagged by one statement in one transaction, so they change together
        // or not at all.
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public Flowable<Integer> spaceChange() {
        // Counts the whole table, so the count includes soft-deleted rows and does not drop after
        // delete(List).
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Count(*) FROM DbSpace", 0);
        // Room runs call on subscription and again whenever DbSpace is invalidated, so the count
        // is recomputed after any write, including the counter resets.
        return RxRoom.createFlowable(this.__db, false, new String[]{"DbSpace"}, new Callable<Integer>() {
            @Override // java.lang.Object
            public void finalize() {
                query.release();
            }

            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Integer num = null;
                Cursor cursor = DBUtil.query(SpaceDao_Impl.this.__db, query, false, null);
                try {
                    // COUNT(*) always yields one non-null row, so num is normally the count; it
                    // stays null only for an empty cursor or a NULL value.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                    }
                    return num;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public Flowable<Integer> spaceChange(long id) {
        // Counts rows with this id while observing the whole DbSpace table, so a write to any
        // space triggers a recount. A soft-deleted row still counts.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Count(*) FROM DbSpace WHERE id = ?", 1);
        query.bindLong(1, id);
        return RxRoom.createFlowable(this.__db, false, new String[]{"DbSpace"}, new Callable<Integer>() {
            @Override // java.lang.Object
            public void finalize() {
                query.release();
            }

            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Integer num = null;
                Cursor cursor = DBUtil.query(SpaceDao_Impl.this.__db, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                    }
                    return num;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public DbSpace get(long id) {
        DbSpace dbSpace;
        // Pooled query with one bind slot; it is released after the cursor is closed, in the
        // finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbSpace WHERE id=?", 1);
        query.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column positions are resolved by name once; a missing column throws instead of
            // filling a field from the wrong column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_url");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int membersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "members");
            int assetsSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assets_size");
            int pinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pin");
            int pinAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinAt");
            int muteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mute");
            int unreadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            int unreadAllIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unread_all");
            int quotaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quota");
            int usageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usage");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int permissionAddActivityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permission_add_activity");
            int joinApplyPermissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "joinApplyPermission");
            int previewAssetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previewAssets");
            // Only the first row is read; when no row has this id the method returns null, so
            // callers must handle null.
            if (cursor.moveToFirst()) {
                dbSpace = new DbSpace();
                dbSpace.id = cursor.getLong(idIndex);
                dbSpace.ownerId = cursor.getLong(ownerIdIndex);
                if (cursor.isNull(nameIndex)) {
                    dbSpace.name = null;
                } else {
                    dbSpace.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(nicknameIndex)) {
                    dbSpace.nickName = null;
                } else {
                    dbSpace.nickName = cursor.getString(nicknameIndex);
                }
                dbSpace.level = cursor.getInt(levelIndex);
                dbSpace.type = cursor.getInt(typeIndex);
                if (cursor.isNull(avatarUrlIndex)) {
                    dbSpace.avatarUrl = null;
                } else {
                    dbSpace.avatarUrl = cursor.getString(avatarUrlIndex);
                }
                dbSpace.createdAt = cursor.getLong(createdAtIndex);
                // A stored 0 gives false and any other value gives true, matching the 1 or 0
                // written by the adapters.
                dbSpace.deleted = cursor.getInt(deletedIndex) != 0;
                dbSpace.members = cursor.getInt(membersIndex);
                dbSpace.assetsSize = cursor.getInt(assetsSizeIndex);
                dbSpace.pin = cursor.getInt(pinIndex) != 0;
                dbSpace.pinAt = cursor.getLong(pinAtIndex);
                dbSpace.mute = cursor.getInt(muteIndex) != 0;
                dbSpace.unread = cursor.getInt(unreadIndex);
                dbSpace.unreadAll = cursor.getInt(unreadAllIndex);
                // quota, usage and update_time are read with getLong, matching how they were
                // bound.
                dbSpace.quota = cursor.getLong(quotaIndex);
                dbSpace.usage = cursor.getLong(usageIndex);
                dbSpace.updateTime = cursor.getLong(updateTimeIndex);
                dbSpace.permissionAddActivity = cursor.getInt(permissionAddActivityIndex);
                dbSpace.joinApplyPermission = cursor.getInt(joinApplyPermissionIndex);
                if (cursor.isNull(previewAssetsIndex)) {
                    dbSpace.previewAssets = null;
                } else {
                    dbSpace.previewAssets = cursor.getString(previewAssetsIndex);
                }
            } else {
                dbSpace = null;
            }
            return dbSpace;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceDao
    public List<DbSpace> getAll() {
        // No WHERE clause: soft-deleted spaces are included, and no ORDER BY is given, so the row
        // order is whatever SQLite returns.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbSpace", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "owner_id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            int levelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_url");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int membersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "members");
            int assetsSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assets_size");
            int pinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pin");
            int pinAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinAt");
            int muteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mute");
            int unreadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
            int unreadAllIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unread_all");
            int quotaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quota");
            int usageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usage");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int permissionAddActivityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permission_add_activity");
            int joinApplyPermissionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "joinApplyPermission");
            int previewAssetsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "previewAssets");
            // Capacity is preset to the row count; an empty table gives an empty list, never null.
            ArrayList<DbSpace> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbSpace dbSpace = new DbSpace();
                dbSpace.id = cursor.getLong(idIndex);
                dbSpace.ownerId = cursor.getLong(ownerIdIndex);
                if (cursor.isNull(nameIndex)) {
                    dbSpace.name = null;
                } else {
                    dbSpace.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(nicknameIndex)) {
                    dbSpace.nickName = null;
                } else {
                    dbSpace.nickName = cursor.getString(nicknameIndex);
                }
                dbSpace.level = cursor.getInt(levelIndex);
                dbSpace.type = cursor.getInt(typeIndex);
                if (cursor.isNull(avatarUrlIndex)) {
                    dbSpace.avatarUrl = null;
                } else {
                    dbSpace.avatarUrl = cursor.getString(avatarUrlIndex);
                }
                dbSpace.createdAt = cursor.getLong(createdAtIndex);
                dbSpace.deleted = cursor.getInt(deletedIndex) != 0;
                dbSpace.members = cursor.getInt(membersIndex);
                dbSpace.assetsSize = cursor.getInt(assetsSizeIndex);
                dbSpace.pin = cursor.getInt(pinIndex) != 0;
                dbSpace.pinAt = cursor.getLong(pinAtIndex);
                dbSpace.mute = cursor.getInt(muteIndex) != 0;
                dbSpace.unread = cursor.getInt(unreadIndex);
                dbSpace.unreadAll = cursor.getInt(unreadAllIndex);
                dbSpace.quota = cursor.getLong(quotaIndex);
                dbSpace.usage = cursor.getLong(usageIndex);
                dbSpace.updateTime = cursor.getLong(updateTimeIndex);
                dbSpace.permissionAddActivity = cursor.getInt(permissionAddActivityIndex);
                dbSpace.joinApplyPermission = cursor.getInt(joinApplyPermissionIndex);
                if (cursor.isNull(previewAssetsIndex)) {
                    dbSpace.previewAssets = null;
                } else {
                    dbSpace.previewAssets = cursor.getString(previewAssetsIndex);
                }
                arrayList.add(dbSpace);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * No type converters are needed, because every column maps to a long, int, boolean or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
