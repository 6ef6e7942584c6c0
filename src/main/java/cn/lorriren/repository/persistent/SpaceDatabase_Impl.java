/*
 * Declares the Room database implementation for a schema of thirty-two tables and gives out its
 * data access objects. createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and
 * validates every table and turns foreign keys on for each connection it opens. The identity
 * string stored in room_master_table must equal the one handed to the helper, or opening fails.
 * createInvalidationTracker lists the same table names so change observers can watch them.
 * clearAllTables empties those tables in one transaction, then checkpoints and vacuums. Each DAO
 * accessor builds its object once, under double-checked locking on a volatile field, and every
 * caller shares that object.
 */
package cn.lorriren.repository.persistent;

import android.content.Context;
import android.os.Build;

import cn.lorriren.repository.persistent.space.ActivityAssetDao;
import cn.lorriren.repository.persistent.space.ActivityAssetDao_Impl;
import cn.lorriren.repository.persistent.space.PostTaskDao;
import cn.lorriren.repository.persistent.space.PostTaskDao_Impl;
import cn.lorriren.repository.persistent.space.ShortcutDao;
import cn.lorriren.repository.persistent.space.ShortcutDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceActivityDao;
import cn.lorriren.repository.persistent.space.SpaceActivityDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceCommentDao;
import cn.lorriren.repository.persistent.space.SpaceCommentDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceDao;
import cn.lorriren.repository.persistent.space.SpaceDao_Impl;
import cn.lorriren.repository.persistent.space.SpaceMemberDao;
import cn.lorriren.repository.persistent.space.SpaceMemberDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass that supplies the schema callbacks, change tracking, bulk clear and DAO
 * objects that SpaceDatabase declares. The volatile DAO fields start null, and each accessor below
 * fills its own field at most once. volatile lets threads that read a field without the lock see a
 * fully built object.
 */
public final class SpaceDatabase_Impl extends SpaceDatabase {
    /**
     * Filled only inside activityAssetDao()'s synchronized block and read without a lock on the
     * fast path. The other DAO fields follow the same rule with their own accessors.
     */
    public volatile ActivityAssetDao _activityAssetDao;

    public volatile AlbumDao _albumDao;

    public volatile AssetDao _assetDao;

    public volatile AssetExtraDao _assetExtraDao;

    public volatile AutoBackupDao _autoBackupDao;

    public volatile AutoShareDao _autoShareDao;

    public volatile BackupDao _backupDao;

    public volatile ClusterDao _clusterDao;

    public volatile ConfigDao _configDao;

    public volatile CvRecordDao _cvRecordDao;

    public volatile DownloadDao _downloadDao;

    public volatile FaceClusterRelationDao _faceClusterRelationDao;

    public volatile FaceDao _faceDao;

    public volatile ImportedPathDao _importedPathDao;

    public volatile LocationDao _locationDao;

    public volatile MomentDao _momentDao;

    public volatile PeopleDao _peopleDao;

    public volatile PkgDao _pkgDao;

    public volatile PostTaskDao _postTaskDao;

    public volatile SearchIndexDao _searchIndexDao;

    public volatile ShortcutDao _shortcutDao;

    public volatile SimilarityDao _similarityDao;

    public volatile SpaceActivityDao _spaceActivityDao;

    public volatile SpaceCommentDao _spaceCommentDao;

    /**
     * Stays null until spaceDao() is first called; from then on it holds the only SpaceDao_Impl
     * this database gives out.
     */
    public volatile SpaceDao _spaceDao;

    public volatile SpaceMemberDao _spaceMemberDao;

    public volatile SyncActionDao _syncActionDao;

    public volatile TagDao _tagDao;

    /**
     * The last of the cached DAO fields. These fields are public, so nothing but the accessors'
     * convention keeps a second instance from being stored here.
     */
    public volatile UserStateDao _userStateDao;

    /**
     * Builds the SQLite open helper for this database. A RoomOpenHelper, holding the schema
     * delegate and two identity strings, becomes the callback of a SupportSQLiteOpenHelper made by
     * the configured factory. No connection is opened here. The delegate methods run when the
     * helper first opens the file and RoomOpenHelper routes create, upgrade and open events to
     * them.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The handler for create, open, migrate and validate events. The number passed to RoomOpenHelper.Delegate is
        // kept as written.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(202) {
            // Creates every entity table, its indices and the master table that stores the schema
            // identity. It runs on a new file and again after dropAllTables during a destructive
            // migration. IF NOT EXISTS keeps a rerun from failing on objects that are already
            // there. Parent tables come before the tables whose foreign keys point at them:
            // DbCluster before DbFaceCluster, and DbBackupTask and DbBackupItem before
            // DbBackupItemRelation.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // uid is a TEXT primary key, so rows are keyed by string. locationId, tags,
                // bizTags and memo are the only columns that accept NULL. Every other column is
                // NOT NULL without a default, so an insert that leaves one out fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAsset` (`uid` TEXT NOT NULL, `cloudId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mime` INTEGER NOT NULL, `generatedAt` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `resSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `uploadedTime` INTEGER NOT NULL, `locationId` TEXT, `tags` TEXT, `bizTags` TEXT, `importBy` INTEGER NOT NULL, `memo` TEXT, `flagBitMap` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                // Non-unique index on generatedAt, so queries that filter or sort assets by that
                // column can avoid a full scan. The validator expects exactly this index name and
                // column list.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbAsset_generatedAt` ON `DbAsset` (`generatedAt`)");
                // localId is the only column in the PRIMARY KEY clause and is declared INTEGER, so
                // SQLite makes it an alias of the rowid. Lookups by localId therefore go straight
                // to the table's own b-tree.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAlbum` (`localId` INTEGER NOT NULL, `isPrivacy` INTEGER NOT NULL, `name` TEXT, `creator` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `coverResourceId` TEXT, `count` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `idType` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
                // Pose angles and scores are NOT NULL REAL. The four box edges and the data BLOB
                // may be NULL. asset_id has no foreign key, so deleting an asset row leaves its
                // faces in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFace` (`faceId` INTEGER NOT NULL, `asset_id` TEXT, `videoFrame` INTEGER NOT NULL, `yaw` REAL NOT NULL, `pitch` REAL NOT NULL, `roll` REAL NOT NULL, `realFaceProb` REAL NOT NULL, `quality` REAL NOT NULL, `happyScore` REAL NOT NULL, `data` BLOB, `left` REAL, `right` REAL, `top` REAL, `bottom` REAL, PRIMARY KEY(`faceId`))");
                // One row per assetId string. Every flag and version column is a NOT NULL integer,
                // so a record has to be written with all of them set.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, PRIMARY KEY(`assetId`))");
                // Parent of DbFaceCluster.clusterId. While foreign keys are on, changing or
                // deleting an id here cascades to the face pairs that refer to it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbCluster` (`id` INTEGER NOT NULL, `coverFaceId` INTEGER NOT NULL, `coverAssetId` TEXT, `coverUri` TEXT, `left` REAL, `right` REAL, `top` REAL, `bottom` REAL, `center` BLOB, PRIMARY KEY(`id`))");
                // Keyed by the integer tag_id, which aliases the rowid; only name may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbTag` (`tag_id` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`tag_id`))");
                // Only id and status are NOT NULL. The name, cover image, relation, centers and
                // clusters columns are nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPeopleMark` (`id` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `relation` TEXT, `status` INTEGER NOT NULL, `centers` TEXT, `clusters` TEXT, PRIMARY KEY(`id`))");
                // Join rows that pair a face with a cluster. The key (faceId, clusterId) rejects a
                // repeated pair but lets one face belong to several clusters. Only clusterId has a
                // foreign key, to DbCluster.id, with CASCADE on update and delete. Deleting
                // cluster 7 removes every pair whose clusterId is 7; faceId is not checked against
                // any table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFaceCluster` (`faceId` INTEGER NOT NULL, `clusterId` INTEGER NOT NULL, PRIMARY KEY(`faceId`, `clusterId`), FOREIGN KEY(`clusterId`) REFERENCES `DbCluster`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Index on the child column of the foreign key. faceId leads the primary key, so
                // without this index each cascade from DbCluster, and each lookup by clusterId,
                // would scan the whole table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbFaceCluster_clusterId` ON `DbFaceCluster` (`clusterId`)");
                // Keyed by a TEXT id; each address part is nullable, so a location can be stored
                // with only some levels known.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbLocation` (`id` TEXT NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `district` TEXT, `street` TEXT, `business` TEXT, PRIMARY KEY(`id`))");
                // TEXT key id. The numeric columns (type, priority, assetOrderBy, the times and
                // version) are NOT NULL; every text column may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbMoment` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `composeType` TEXT, `cover` TEXT, `coverPath` TEXT, `title` TEXT, `briefTitle` TEXT, `subTitle` TEXT, `assets` TEXT, `assetsPath` TEXT, `priority` INTEGER NOT NULL, `assetOrderBy` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `lastedContentTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `person` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Holds nothing but the key, so a row records only that a given id is present.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSearchIndex` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // One nullable BLOB per assetId. A row can exist with no feature bytes yet.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSimilarityFeature` (`assetId` TEXT NOT NULL, `feature` BLOB, PRIMARY KEY(`assetId`))");
                // The only table whose key uses AUTOINCREMENT. SQLite assigns the id when an
                // insert gives none and never reuses one, because it keeps the largest value
                // issued in sqlite_sequence. After ids 1 to 3 and a delete of row 3, the next
                // insert still gets 4.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSyncAction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync` INTEGER NOT NULL, `action` TEXT, `params` TEXT, `createdAt` INTEGER NOT NULL, `operateSize` INTEGER NOT NULL)");
                // Parent of DbBackupItemRelation.taskId. Deleting a task removes its relation rows
                // but not the DbBackupItem rows they pointed to.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupTask` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `holdReason` INTEGER NOT NULL, `event` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Second parent of DbBackupItemRelation, keyed by assetId. resourcePath and errMsg
                // are the only nullable columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupItem` (`assetId` TEXT NOT NULL, `resourcePath` TEXT, `state` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`assetId`))");
                // Non-unique index on state, so queries that select backup items by state can
                // avoid a full scan.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbBackupItem_state` ON `DbBackupItem` (`state`)");
                // Links tasks to items many-to-many under the key (taskId, assetId). Both foreign
                // keys cascade on delete and take no action on update. Deleting task 5 drops all
                // of task 5's links, and deleting an item drops its links from every task.
                // Changing a parent key while links still point at it fails the constraint check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupItemRelation` (`taskId` INTEGER NOT NULL, `assetId` TEXT NOT NULL, PRIMARY KEY(`taskId`, `assetId`), FOREIGN KEY(`taskId`) REFERENCES `DbBackupTask`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`assetId`) REFERENCES `DbBackupItem`(`assetId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // assetId is the second key column, so it gets its own index: cascades from
                // DbBackupItem and lookups by item then need no scan. taskId needs none because it
                // leads the primary key.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbBackupItemRelation_assetId` ON `DbBackupItemRelation` (`assetId`)");
                // Keyed by TEXT id. Only assets may be NULL; the time, size and hasCover columns
                // are NOT NULL integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGifMoment` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `assets` TEXT, `contentTime` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `hasCover` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Non-unique index on contentTime for queries that order or filter these rows by
                // time.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbGifMoment_contentTime` ON `DbGifMoment` (`contentTime`)");
                // A TEXT id with two NOT NULL integers, type and autoBackup; one row per id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoBackup` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `autoBackup` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // A key/value store: key is the TEXT primary key and value may be NULL. Both names
                // are SQL words and are safe here only because they are quoted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbUserState` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // Keyed by TEXT key, with NOT NULL integers type and showInLib. Writing the same
                // key twice conflicts on the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPhotoLibWhiteList` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `showInLib` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                // Twenty-five columns keyed by assetId. Every numeric column, including latitude
                // and longitude, is NOT NULL, so a number has to be written even where no value is
                // known. Only manufacturer, model, exposureTime, sourcePath and ocr accept NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAssetExtra` (`assetId` TEXT NOT NULL, `faceScore` REAL NOT NULL, `qualityScore` REAL NOT NULL, `sharpnessScore` REAL NOT NULL, `totalScore` REAL NOT NULL, `meaninglessScore` REAL NOT NULL, `isPorn` INTEGER NOT NULL, `hasBigBrother` INTEGER NOT NULL, `internalAsset` INTEGER NOT NULL, `similarId` INTEGER NOT NULL, `manufacturer` TEXT, `model` TEXT, `fNumber` REAL NOT NULL, `exposureTime` TEXT, `iso` INTEGER NOT NULL, `focalLength` REAL NOT NULL, `flash` REAL NOT NULL, `sourcePath` TEXT, `creator` INTEGER NOT NULL, `cloudFaceFeatureVersion` INTEGER NOT NULL, `cloudC1Version` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `ocr` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`assetId`))");
                // The key is requestId, not the first column, and assetId may be NULL. sourcePath
                // is the one TEXT column declared NOT NULL, so an insert without a path fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbDownloadItem` (`assetId` TEXT, `downloadId` INTEGER NOT NULL, `requestId` INTEGER NOT NULL, `sourcePath` TEXT NOT NULL, `state` INTEGER NOT NULL, `errCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`requestId`))");
                // Twenty-two columns that mix snake_case and camelCase names, keyed by integer id.
                // Only name, nickname, avatar_url and previewAssets may be NULL. Renaming any
                // column means changing the validator's expected map to match.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpace` (`id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `name` TEXT, `nickname` TEXT, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar_url` TEXT, `created_at` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `members` INTEGER NOT NULL, `assets_size` INTEGER NOT NULL, `pin` INTEGER NOT NULL, `pinAt` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `unread_all` INTEGER NOT NULL, `quota` INTEGER NOT NULL, `usage` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `permission_add_activity` INTEGER NOT NULL, `joinApplyPermission` INTEGER NOT NULL, `previewAssets` TEXT, PRIMARY KEY(`id`))");
                // Keyed by user_id alone and with no space column, so a given user id can have
                // only one row in this table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceMember` (`user_id` INTEGER NOT NULL, `nickname` TEXT, `avatar_fid` TEXT, `level` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `membership` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                // Unlike most tables here, its TEXT columns pkgKey, meta and assets are all NOT
                // NULL, so none can be left out on insert.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPkg` (`id` INTEGER NOT NULL, `pkgKey` TEXT NOT NULL, `meta` TEXT NOT NULL, `assets` TEXT NOT NULL, `status` INTEGER NOT NULL, `completeAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by activityId. caption and likes are nullable TEXT; every other column is
                // a NOT NULL integer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceActivity` (`activityId` INTEGER NOT NULL, `creator_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `caption` TEXT, `likes` TEXT, `deleted` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, PRIMARY KEY(`activityId`))");
                // activityId and spaceId are plain integers with no foreign key, so deleting an
                // activity or a space leaves its comments in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceComment` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `spaceId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `replyTo` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
                // A single TEXT key and nothing else, so storing the same path twice conflicts on
                // the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbImportedPath` (`filePath` TEXT NOT NULL, PRIMARY KEY(`filePath`))");
                // Composite key (activityId, cloudId). `index` is an SQL keyword and works as a
                // column name only because it is quoted. assetId is nullable and is not part of
                // the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbActivityAsset` (`activityId` INTEGER NOT NULL, `cloudId` INTEGER NOT NULL, `assetId` TEXT, `index` INTEGER NOT NULL, PRIMARY KEY(`activityId`, `cloudId`))");
                // Non-unique index on the nullable assetId, so a lookup by asset avoids a scan of
                // the activity-ordered key.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbActivityAsset_assetId` ON `DbActivityAsset` (`assetId`)");
                // Keyed by integer id. Only totalAssets and caption may be NULL; the two space
                // ids, publisher, type, time and useMobile are NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPostTask` (`id` INTEGER NOT NULL, `state` INTEGER NOT NULL, `fromSpace` INTEGER NOT NULL, `toSpace` INTEGER NOT NULL, `totalAssets` TEXT, `caption` TEXT, `publisherId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `useMobile` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Keyed by uri text. idStrList and idStr are nullable, and idLong is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbShortcut` (`uri` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `createTime` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStrList` TEXT, `idStr` TEXT, PRIMARY KEY(`uri`))");
                // All four columns make up the key and all are NOT NULL, so idStr has to be set
                // even for subjects that are told apart by idLong. Rows that differ in any one of
                // the four columns are distinct.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoShareSubject` (`toSpaceId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStr` TEXT NOT NULL, PRIMARY KEY(`toSpaceId`, `type`, `idLong`, `idStr`))");
                // Holds the single identity row that the opener checks on later opens.
                // dropAllTables and clearAllTables leave this table alone, so the row survives
                // both.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The same literal string is passed to the RoomOpenHelper constructor below. The two must
                // stay identical, or the stored row and the expected value disagree the next time
                // the database is opened. INSERT OR REPLACE with a fixed id keeps the table at
                // exactly one row, even if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '790d6bae344edf487c13bf254d091b8b')");
            }

            // Used for destructive migration: drops every entity table, then tells each callback
            // through onDestructiveMigration. room_master_table is left in place, and the
            // createAllTables call that follows in RoomOpenHelper writes its identity row again.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets the drop go through on a file that is missing some of these
                // tables.
                _db.execSQL("DROP TABLE IF EXISTS `DbAsset`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAlbum`");
                _db.execSQL("DROP TABLE IF EXISTS `DbFace`");
                _db.execSQL("DROP TABLE IF EXISTS `DbCvRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `DbCluster`");
                _db.execSQL("DROP TABLE IF EXISTS `DbTag`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPeopleMark`");
                // DbFaceCluster is dropped after its parent DbCluster. When foreign keys are on,
                // SQLite deletes a table's rows before dropping it, and the CASCADE rule clears
                // the child rows at that point.
                _db.execSQL("DROP TABLE IF EXISTS `DbFaceCluster`");
                _db.execSQL("DROP TABLE IF EXISTS `DbLocation`");
                _db.execSQL("DROP TABLE IF EXISTS `DbMoment`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSearchIndex`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSimilarityFeature`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSyncAction`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupTask`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupItem`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupItemRelation`");
                _db.execSQL("DROP TABLE IF EXISTS `DbGifMoment`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAutoBackup`");
                _db.execSQL("DROP TABLE IF EXISTS `DbUserState`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPhotoLibWhiteList`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAssetExtra`");
                _db.execSQL("DROP TABLE IF EXISTS `DbDownloadItem`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpace`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpaceMember`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPkg`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpaceActivity`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSpaceComment`");
                _db.execSQL("DROP TABLE IF EXISTS `DbImportedPath`");
                _db.execSQL("DROP TABLE IF EXISTS `DbActivityAsset`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPostTask`");
                _db.execSQL("DROP TABLE IF EXISTS `DbShortcut`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAutoShareSubject`");
                // mCallbacks holds the builder's callbacks and may be null when none were added.
                // Each callback sees the database after the drops and before the tables are
                // created again.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file and only forwards to callbacks, so callback
            // code sees the complete schema.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on each open, after any create or migration. The order is: keep the connection,
            // turn on foreign keys, set up invalidation tracking, then call the callbacks. Code in
            // callbacks therefore runs with the constraints enforced and tracking ready.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first so the base class uses this connection from here on, including for
                // any queries a callback makes.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection before any callback can
                // write through it.
                internalInitInvalidationTracker(_db);
                // Callbacks come last, after the connection is fully set up.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before migrations. It removes any FTS content-sync triggers so they do not fire
            // while migration code rewrites tables; this schema declares no FTS tables.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing to restore after a migration, since this schema has no FTS tables or views
            // to rebuild.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks every table against its expected layout after migrations. For each table it
            // builds a TableInfo from literal column, foreign-key and index descriptions, reads
            // the live table through TableInfo.read and compares the two. The first mismatch
            // returns invalid with both layouts in the message, and RoomOpenHelper then stops the
            // open with an IllegalStateException. Tables later in the list are not checked after a
            // mismatch.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, declared type, not-null flag and primary-key
                // position, here 1 for the single key column uid and 0 for the rest, with no
                // default value. The capacity of 19 matches the column count and only sizes the
                // map.
                final HashMap<String, TableInfo.Column> _columnsDbAsset = new HashMap<String, TableInfo.Column>(19);
                _columnsDbAsset.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                _columnsDbAsset.put("cloudId", new TableInfo.Column("cloudId", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("mime", new TableInfo.Column("mime", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("generatedAt", new TableInfo.Column("generatedAt", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("resSize", new TableInfo.Column("resSize", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("uploadedTime", new TableInfo.Column("uploadedTime", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("bizTags", new TableInfo.Column("bizTags", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("importBy", new TableInfo.Column("importBy", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("flagBitMap", new TableInfo.Column("flagBitMap", "INTEGER", true, 0, null, 1));
                // An empty set still takes part in the comparison, so a foreign key that exists on
                // the live DbAsset table is a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbAsset = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbAsset = new HashSet<TableInfo.Index>(1);
                // The index must match by name, uniqueness (false) and column list, exactly as
                // created in createAllTables.
                _indicesDbAsset.add(new TableInfo.Index("index_DbAsset_generatedAt", false, Arrays.asList("generatedAt")));
                final TableInfo _infoDbAsset = new TableInfo("DbAsset", _columnsDbAsset, _foreignKeysDbAsset, _indicesDbAsset);
                final TableInfo _existingDbAsset = TableInfo.read(_db, "DbAsset");
                if (!_infoDbAsset.equals(_existingDbAsset)) {
                    // The message names the table and its entity class and prints both layouts,
                    // which is what the exception text will show.
                    return new RoomOpenHelper.ValidationResult(false, "DbAsset(cn.lorriren.repository.persistent.DbAsset).\n"
                            + " Expected:\n" + _infoDbAsset + "\n"
                            + " Found:\n" + _existingDbAsset);
                }
                // Ten expected columns for DbAlbum. localId is key position 1; the nullable name
                // and coverResourceId have notNull false, as in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsDbAlbum = new HashMap<String, TableInfo.Column>(10);
                _columnsDbAlbum.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, 1));
                _columnsDbAlbum.put("isPrivacy", new TableInfo.Column("isPrivacy", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDbAlbum.put("creator", new TableInfo.Column("creator", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("coverResourceId", new TableInfo.Column("coverResourceId", "TEXT", false, 0, null, 1));
                _columnsDbAlbum.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("idType", new TableInfo.Column("idType", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbAlbum = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbAlbum = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbAlbum = new TableInfo("DbAlbum", _columnsDbAlbum, _foreignKeysDbAlbum, _indicesDbAlbum);
                final TableInfo _existingDbAlbum = TableInfo.read(_db, "DbAlbum");
                if (!_infoDbAlbum.equals(_existingDbAlbum)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbAlbum(cn.lorriren.repository.persistent.DbAlbum).\n"
                            + " Expected:\n" + _infoDbAlbum + "\n"
                            + " Found:\n" + _existingDbAlbum);
                }
                // DbFace's nullable REAL edges and BLOB have notNull false, and asset_id keeps its
                // snake_case name. Any rename here has to match the live column exactly.
                final HashMap<String, TableInfo.Column> _columnsDbFace = new HashMap<String, TableInfo.Column>(14);
                _columnsDbFace.put("faceId", new TableInfo.Column("faceId", "INTEGER", true, 1, null, 1));
                _columnsDbFace.put("asset_id", new TableInfo.Column("asset_id", "TEXT", false, 0, null, 1));
                _columnsDbFace.put("videoFrame", new TableInfo.Column("videoFrame", "INTEGER", true, 0, null, 1));
                _columnsDbFace.put("yaw", new TableInfo.Column("yaw", "REAL", true, 0, null, 1));
                _columnsDbFace.put("pitch", new TableInfo.Column("pitch", "REAL", true, 0, null, 1));
                _columnsDbFace.put("roll", new TableInfo.Column("roll", "REAL", true, 0, null, 1));
                _columnsDbFace.put("realFaceProb", new TableInfo.Column("realFaceProb", "REAL", true, 0, null, 1));
                _columnsDbFace.put("quality", new TableInfo.Column("quality", "REAL", true, 0, null, 1));
                _columnsDbFace.put("happyScore", new TableInfo.Column("happyScore", "REAL", true, 0, null, 1));
                _columnsDbFace.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, 1));
                _columnsDbFace.put("left", new TableInfo.Column("left", "REAL", false, 0, null, 1));
                _columnsDbFace.put("right", new TableInfo.Column("right", "REAL", false, 0, null, 1));
                _columnsDbFace.put("top", new TableInfo.Column("top", "REAL", false, 0, null, 1));
                _columnsDbFace.put("bottom", new TableInfo.Column("bottom", "REAL", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbFace = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbFace = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbFace = new TableInfo("DbFace", _columnsDbFace, _foreignKeysDbFace, _indicesDbFace);
                final TableInfo _existingDbFace = TableInfo.read(_db, "DbFace");
                if (!_infoDbFace.equals(_existingDbFace)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbFace(cn.lorriren.repository.persistent.DbFace).\n"
                            + " Expected:\n" + _infoDbFace + "\n"
                            + " Found:\n" + _existingDbFace);
                }
                // Every DbCvRecord column except the key is a NOT NULL INTEGER, and the expected
                // map says so column by column.
                final HashMap<String, TableInfo.Column> _columnsDbCvRecord = new HashMap<String, TableInfo.Column>(8);
                _columnsDbCvRecord.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                _columnsDbCvRecord.put("isBitmapDecodeNull", new TableInfo.Column("isBitmapDecodeNull", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("isPorn", new TableInfo.Column("isPorn", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("isSimilarity", new TableInfo.Column("isSimilarity", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("cloudFaceVersion", new TableInfo.Column("cloudFaceVersion", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("cloudOcrVersion", new TableInfo.Column("cloudOcrVersion", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("localFaceVersion", new TableInfo.Column("localFaceVersion", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("localC1Version", new TableInfo.Column("localC1Version", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbCvRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbCvRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbCvRecord = new TableInfo("DbCvRecord", _columnsDbCvRecord, _foreignKeysDbCvRecord, _indicesDbCvRecord);
                final TableInfo _existingDbCvRecord = TableInfo.read(_db, "DbCvRecord");
                if (!_infoDbCvRecord.equals(_existingDbCvRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbCvRecord(cn.lorriren.repository.persistent.DbCvRecord).\n"
                            + " Expected:\n" + _infoDbCvRecord + "\n"
                            + " Found:\n" + _existingDbCvRecord);
                }
                // DbCluster has no foreign keys of its own. It is the parent that DbFaceCluster's
                // key points at, so only the child table lists that relation.
                final HashMap<String, TableInfo.Column> _columnsDbCluster = new HashMap<String, TableInfo.Column>(9);
                _columnsDbCluster.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbCluster.put("coverFaceId", new TableInfo.Column("coverFaceId", "INTEGER", true, 0, null, 1));
                _columnsDbCluster.put("coverAssetId", new TableInfo.Column("coverAssetId", "TEXT", false, 0, null, 1));
                _columnsDbCluster.put("coverUri", new TableInfo.Column("coverUri", "TEXT", false, 0, null, 1));
                _columnsDbCluster.put("left", new TableInfo.Column("left", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("right", new TableInfo.Column("right", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("top", new TableInfo.Column("top", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("bottom", new TableInfo.Column("bottom", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("center", new TableInfo.Column("center", "BLOB", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbCluster = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbCluster = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbCluster = new TableInfo("DbCluster", _columnsDbCluster, _foreignKeysDbCluster, _indicesDbCluster);
                final TableInfo _existingDbCluster = TableInfo.read(_db, "DbCluster");
                if (!_infoDbCluster.equals(_existingDbCluster)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbCluster(cn.lorriren.repository.persistent.DbCluster).\n"
                            + " Expected:\n" + _infoDbCluster + "\n"
                            + " Found:\n" + _existingDbCluster);
                }
                // Three columns; tag_id is key position 1.
                final HashMap<String, TableInfo.Column> _columnsDbTag = new HashMap<String, TableInfo.Column>(3);
                _columnsDbTag.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 1, null, 1));
                _columnsDbTag.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDbTag.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbTag = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbTag = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbTag = new TableInfo("DbTag", _columnsDbTag, _foreignKeysDbTag, _indicesDbTag);
                final TableInfo _existingDbTag = TableInfo.read(_db, "DbTag");
                if (!_infoDbTag.equals(_existingDbTag)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbTag(cn.lorriren.repository.persistent.DbTag).\n"
                            + " Expected:\n" + _infoDbTag + "\n"
                            + " Found:\n" + _existingDbTag);
                }
                // Seven columns: id and status NOT NULL, the rest nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsDbPeopleMark = new HashMap<String, TableInfo.Column>(7);
                _columnsDbPeopleMark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbPeopleMark.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("relation", new TableInfo.Column("relation", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsDbPeopleMark.put("centers", new TableInfo.Column("centers", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("clusters", new TableInfo.Column("clusters", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbPeopleMark = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbPeopleMark = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbPeopleMark = new TableInfo("DbPeopleMark", _columnsDbPeopleMark, _foreignKeysDbPeopleMark, _indicesDbPeopleMark);
                final TableInfo _existingDbPeopleMark = TableInfo.read(_db, "DbPeopleMark");
                if (!_infoDbPeopleMark.equals(_existingDbPeopleMark)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbPeopleMark(cn.lorriren.repository.persistent.DbPeopleMark).\n"
                            + " Expected:\n" + _infoDbPeopleMark + "\n"
                            + " Found:\n" + _existingDbPeopleMark);
                }
                // Composite key positions follow the PRIMARY KEY clause: faceId is 1 and clusterId
                // is 2. A live table keyed (clusterId, faceId) would report swapped positions and
                // fail.
                final HashMap<String, TableInfo.Column> _columnsDbFaceCluster = new HashMap<String, TableInfo.Column>(2);
                _columnsDbFaceCluster.put("faceId", new TableInfo.Column("faceId", "INTEGER", true, 1, null, 1));
                _columnsDbFaceCluster.put("clusterId", new TableInfo.Column("clusterId", "INTEGER", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbFaceCluster = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey takes the referenced table, the on-delete action, the on-update
                // action, then child and parent columns. Here both actions are CASCADE.
                _foreignKeysDbFaceCluster.add(new TableInfo.ForeignKey("DbCluster", "CASCADE", "CASCADE", Arrays.asList("clusterId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesDbFaceCluster = new HashSet<TableInfo.Index>(1);
                _indicesDbFaceCluster.add(new TableInfo.Index("index_DbFaceCluster_clusterId", false, Arrays.asList("clusterId")));
                final TableInfo _infoDbFaceCluster = new TableInfo("DbFaceCluster", _columnsDbFaceCluster, _foreignKeysDbFaceCluster, _indicesDbFaceCluster);
                final TableInfo _existingDbFaceCluster = TableInfo.read(_db, "DbFaceCluster");
                if (!_infoDbFaceCluster.equals(_existingDbFaceCluster)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbFaceCluster(cn.lorriren.repository.persistent.DbFaceCluster).\n"
                            + " Expected:\n" + _infoDbFaceCluster + "\n"
                            + " Found:\n" + _existingDbFaceCluster);
                }
                // DbLocation's key is TEXT, not INTEGER; a live table with an integer id would
                // fail on the type.
                final HashMap<String, TableInfo.Column> _columnsDbLocation = new HashMap<String, TableInfo.Column>(7);
                _columnsDbLocation.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsDbLocation.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("business", new TableInfo.Column("business", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbLocation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbLocation = new TableInfo("DbLocation", _columnsDbLocation, _foreignKeysDbLocation, _indicesDbLocation);
                final TableInfo _existingDbLocation = TableInfo.read(_db, "DbLocation");
                if (!_infoDbLocation.equals(_existingDbLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbLocation(cn.lorriren.repository.persistent.DbLocation).\n"
                            + " Expected:\n" + _infoDbLocation + "\n"
                            + " Found:\n" + _existingDbLocation);
                }
                // Twenty expected columns. The map size hint matches the count in the CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsDbMoment = new HashMap<String, TableInfo.Column>(20);
                _columnsDbMoment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsDbMoment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("composeType", new TableInfo.Column("composeType", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("briefTitle", new TableInfo.Column("briefTitle", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("assets", new TableInfo.Column("assets", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("assetsPath", new TableInfo.Column("assetsPath", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("assetOrderBy", new TableInfo.Column("assetOrderBy", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("lastedContentTime", new TableInfo.Column("lastedContentTime", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("person", new TableInfo.Column("person", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbMoment = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbMoment = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbMoment = new TableInfo("DbMoment", _columnsDbMoment, _foreignKeysDbMoment, _indicesDbMoment);
                final TableInfo _existingDbMoment = TableInfo.read(_db, "DbMoment");
                if (!_infoDbMoment.equals(_existingDbMoment)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbMoment(cn.lorriren.repository.persistent.DbMoment).\n"
                            + " Expected:\n" + _infoDbMoment + "\n"
                            + " Found:\n" + _existingDbMoment);
                }
                // A one-column table; the check passes only if id is the sole column and the TEXT
                // key.
                final HashMap<String, TableInfo.Column> _columnsDbSearchIndex = new HashMap<String, TableInfo.Column>(1);
                _columnsDbSearchIndex.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbSearchIndex = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbSearchIndex = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbSearchIndex = new TableInfo("DbSearchIndex", _columnsDbSearchIndex, _foreignKeysDbSearchIndex, _indicesDbSearchIndex);
                final TableInfo _existingDbSearchIndex = TableInfo.read(_db, "DbSearchIndex");
                if (!_infoDbSearchIndex.equals(_existingDbSearchIndex)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSearchIndex(cn.lorriren.repository.persistent.DbSearchIndex).\n"
                            + " Expected:\n" + _infoDbSearchIndex + "\n"
                            + " Found:\n" + _existingDbSearchIndex);
                }
                // assetId is the key and feature is a nullable BLOB.
                final HashMap<String, TableInfo.Column> _columnsDbSimilarityFeature = new HashMap<String, TableInfo.Column>(2);
                _columnsDbSimilarityFeature.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                _columnsDbSimilarityFeature.put("feature", new TableInfo.Column("feature", "BLOB", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbSimilarityFeature = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbSimilarityFeature = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbSimilarityFeature = new TableInfo("DbSimilarityFeature", _columnsDbSimilarityFeature, _foreignKeysDbSimilarityFeature, _indicesDbSimilarityFeature);
                final TableInfo _existingDbSimilarityFeature = TableInfo.read(_db, "DbSimilarityFeature");
                if (!_infoDbSimilarityFeature.equals(_existingDbSimilarityFeature)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSimilarityFeature(cn.lorriren.repository.persistent.DbSimilarityFeature).\n"
                            + " Expected:\n" + _infoDbSimilarityFeature + "\n"
                            + " Found:\n" + _existingDbSimilarityFeature);
                }
                // SQLite's table_info does not report AUTOINCREMENT, so the expected id looks like
                // any other integer key at position 1.
                final HashMap<String, TableInfo.Column> _columnsDbSyncAction = new HashMap<String, TableInfo.Column>(6);
                _columnsDbSyncAction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbSyncAction.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
                _columnsDbSyncAction.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsDbSyncAction.put("params", new TableInfo.Column("params", "TEXT", false, 0, null, 1));
                _columnsDbSyncAction.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                _columnsDbSyncAction.put("operateSize", new TableInfo.Column("operateSize", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbSyncAction = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbSyncAction = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbSyncAction = new TableInfo("DbSyncAction", _columnsDbSyncAction, _foreignKeysDbSyncAction, _indicesDbSyncAction);
                final TableInfo _existingDbSyncAction = TableInfo.read(_db, "DbSyncAction");
                if (!_infoDbSyncAction.equals(_existingDbSyncAction)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSyncAction(cn.lorriren.repository.persistent.DbSyncAction).\n"
                            + " Expected:\n" + _infoDbSyncAction + "\n"
                            + " Found:\n" + _existingDbSyncAction);
                }
                // Five NOT NULL integer columns; the foreign keys that point at this table are
                // listed on DbBackupItemRelation.
                final HashMap<String, TableInfo.Column> _columnsDbBackupTask = new HashMap<String, TableInfo.Column>(5);
                _columnsDbBackupTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbBackupTask.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbBackupTask.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsDbBackupTask.put("holdReason", new TableInfo.Column("holdReason", "INTEGER", true, 0, null, 1));
                _columnsDbBackupTask.put("event", new TableInfo.Column("event", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbBackupTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbBackupTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbBackupTask = new TableInfo("DbBackupTask", _columnsDbBackupTask, _foreignKeysDbBackupTask, _indicesDbBackupTask);
                final TableInfo _existingDbBackupTask = TableInfo.read(_db, "DbBackupTask");
                if (!_infoDbBackupTask.equals(_existingDbBackupTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbBackupTask(cn.lorriren.repository.persistent.DbBackupTask).\n"
                            + " Expected:\n" + _infoDbBackupTask + "\n"
                            + " Found:\n" + _existingDbBackupTask);
                }
                // One index is expected: the non-unique index on state.
                final HashMap<String, TableInfo.Column> _columnsDbBackupItem = new HashMap<String, TableInfo.Column>(5);
                _columnsDbBackupItem.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                _columnsDbBackupItem.put("resourcePath", new TableInfo.Column("resourcePath", "TEXT", false, 0, null, 1));
                _columnsDbBackupItem.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsDbBackupItem.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, 1));
                _columnsDbBackupItem.put("errMsg", new TableInfo.Column("errMsg", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbBackupItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbBackupItem = new HashSet<TableInfo.Index>(1);
                _indicesDbBackupItem.add(new TableInfo.Index("index_DbBackupItem_state", false, Arrays.asList("state")));
                final TableInfo _infoDbBackupItem = new TableInfo("DbBackupItem", _columnsDbBackupItem, _foreignKeysDbBackupItem, _indicesDbBackupItem);
                final TableInfo _existingDbBackupItem = TableInfo.read(_db, "DbBackupItem");
                if (!_infoDbBackupItem.equals(_existingDbBackupItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbBackupItem(cn.lorriren.repository.persistent.DbBackupItem).\n"
                            + " Expected:\n" + _infoDbBackupItem + "\n"
                            + " Found:\n" + _existingDbBackupItem);
                }
                // Key positions 1 for taskId and 2 for assetId, matching PRIMARY KEY(`taskId`,
                // `assetId`).
                final HashMap<String, TableInfo.Column> _columnsDbBackupItemRelation = new HashMap<String, TableInfo.Column>(2);
                _columnsDbBackupItemRelation.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1, null, 1));
                _columnsDbBackupItemRelation.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbBackupItemRelation = new HashSet<TableInfo.ForeignKey>(2);
                // Argument order puts on-delete before on-update, so CASCADE then NO ACTION
                // mirrors ON DELETE CASCADE with ON UPDATE NO ACTION in the SQL.
                _foreignKeysDbBackupItemRelation.add(new TableInfo.ForeignKey("DbBackupTask", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("id")));
                _foreignKeysDbBackupItemRelation.add(new TableInfo.ForeignKey("DbBackupItem", "CASCADE", "NO ACTION", Arrays.asList("assetId"), Arrays.asList("assetId")));
                final HashSet<TableInfo.Index> _indicesDbBackupItemRelation = new HashSet<TableInfo.Index>(1);
                _indicesDbBackupItemRelation.add(new TableInfo.Index("index_DbBackupItemRelation_assetId", false, Arrays.asList("assetId")));
                final TableInfo _infoDbBackupItemRelation = new TableInfo("DbBackupItemRelation", _columnsDbBackupItemRelation, _foreignKeysDbBackupItemRelation, _indicesDbBackupItemRelation);
                final TableInfo _existingDbBackupItemRelation = TableInfo.read(_db, "DbBackupItemRelation");
                if (!_infoDbBackupItemRelation.equals(_existingDbBackupItemRelation)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbBackupItemRelation(cn.lorriren.repository.persistent.DbBackupItemRelation).\n"
                            + " Expected:\n" + _infoDbBackupItemRelation + "\n"
                            + " Found:\n" + _existingDbBackupItemRelation);
                }
                // One index is expected, on contentTime.
                final HashMap<String, TableInfo.Column> _columnsDbGifMoment = new HashMap<String, TableInfo.Column>(7);
                _columnsDbGifMoment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsDbGifMoment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("assets", new TableInfo.Column("assets", "TEXT", false, 0, null, 1));
                _columnsDbGifMoment.put("contentTime", new TableInfo.Column("contentTime", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("hasCover", new TableInfo.Column("hasCover", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbGifMoment = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbGifMoment = new HashSet<TableInfo.Index>(1);
                _indicesDbGifMoment.add(new TableInfo.Index("index_DbGifMoment_contentTime", false, Arrays.asList("contentTime")));
                final TableInfo _infoDbGifMoment = new TableInfo("DbGifMoment", _columnsDbGifMoment, _foreignKeysDbGifMoment, _indicesDbGifMoment);
                final TableInfo _existingDbGifMoment = TableInfo.read(_db, "DbGifMoment");
                if (!_infoDbGifMoment.equals(_existingDbGifMoment)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbGifMoment(cn.lorriren.repository.persistent.DbGifMoment).\n"
                            + " Expected:\n" + _infoDbGifMoment + "\n"
                            + " Found:\n" + _existingDbGifMoment);
                }
                // Three columns keyed by the TEXT id.
                final HashMap<String, TableInfo.Column> _columnsDbAutoBackup = new HashMap<String, TableInfo.Column>(3);
                _columnsDbAutoBackup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsDbAutoBackup.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbAutoBackup.put("autoBackup", new TableInfo.Column("autoBackup", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbAutoBackup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbAutoBackup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbAutoBackup = new TableInfo("DbAutoBackup", _columnsDbAutoBackup, _foreignKeysDbAutoBackup, _indicesDbAutoBackup);
                final TableInfo _existingDbAutoBackup = TableInfo.read(_db, "DbAutoBackup");
                if (!_infoDbAutoBackup.equals(_existingDbAutoBackup)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbAutoBackup(cn.lorriren.repository.persistent.DbAutoBackup).\n"
                            + " Expected:\n" + _infoDbAutoBackup + "\n"
                            + " Found:\n" + _existingDbAutoBackup);
                }
                // Two columns. The live table must have key as its TEXT key and value as nullable
                // TEXT.
                final HashMap<String, TableInfo.Column> _columnsDbUserState = new HashMap<String, TableInfo.Column>(2);
                _columnsDbUserState.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsDbUserState.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbUserState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbUserState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbUserState = new TableInfo("DbUserState", _columnsDbUserState, _foreignKeysDbUserState, _indicesDbUserState);
                final TableInfo _existingDbUserState = TableInfo.read(_db, "DbUserState");
                if (!_infoDbUserState.equals(_existingDbUserState)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbUserState(cn.lorriren.repository.DbUserState).\n"
                            + " Expected:\n" + _infoDbUserState + "\n"
                            + " Found:\n" + _existingDbUserState);
                }
                // Keyed by TEXT key, with two NOT NULL integers.
                final HashMap<String, TableInfo.Column> _columnsDbPhotoLibWhiteList = new HashMap<String, TableInfo.Column>(3);
                _columnsDbPhotoLibWhiteList.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsDbPhotoLibWhiteList.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbPhotoLibWhiteList.put("showInLib", new TableInfo.Column("showInLib", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbPhotoLibWhiteList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbPhotoLibWhiteList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbPhotoLibWhiteList = new TableInfo("DbPhotoLibWhiteList", _columnsDbPhotoLibWhiteList, _foreignKeysDbPhotoLibWhiteList, _indicesDbPhotoLibWhiteList);
                final TableInfo _existingDbPhotoLibWhiteList = TableInfo.read(_db, "DbPhotoLibWhiteList");
                if (!_infoDbPhotoLibWhiteList.equals(_existingDbPhotoLibWhiteList)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbPhotoLibWhiteList(cn.lorriren.repository.persistent.DbPhotoLibWhiteList).\n"
                            + " Expected:\n" + _infoDbPhotoLibWhiteList + "\n"
                            + " Found:\n" + _existingDbPhotoLibWhiteList);
                }
                // Twenty-five expected columns, the widest table in this schema; the notNull flags
                // have to follow the CREATE statement column by column.
                final HashMap<String, TableInfo.Column> _columnsDbAssetExtra = new HashMap<String, TableInfo.Column>(25);
                _columnsDbAssetExtra.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                _columnsDbAssetExtra.put("faceScore", new TableInfo.Column("faceScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("qualityScore", new TableInfo.Column("qualityScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("sharpnessScore", new TableInfo.Column("sharpnessScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("totalScore", new TableInfo.Column("totalScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("meaninglessScore", new TableInfo.Column("meaninglessScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("isPorn", new TableInfo.Column("isPorn", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("hasBigBrother", new TableInfo.Column("hasBigBrother", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("internalAsset", new TableInfo.Column("internalAsset", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("similarId", new TableInfo.Column("similarId", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("fNumber", new TableInfo.Column("fNumber", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("exposureTime", new TableInfo.Column("exposureTime", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("iso", new TableInfo.Column("iso", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("focalLength", new TableInfo.Column("focalLength", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("flash", new TableInfo.Column("flash", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("sourcePath", new TableInfo.Column("sourcePath", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("creator", new TableInfo.Column("creator", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("cloudFaceFeatureVersion", new TableInfo.Column("cloudFaceFeatureVersion", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("cloudC1Version", new TableInfo.Column("cloudC1Version", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("cloudOcrVersion", new TableInfo.Column("cloudOcrVersion", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("ocr", new TableInfo.Column("ocr", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbAssetExtra = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbAssetExtra = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbAssetExtra = new TableInfo("DbAssetExtra", _columnsDbAssetExtra, _foreignKeysDbAssetExtra, _indicesDbAssetExtra);
                final TableInfo _existingDbAssetExtra = TableInfo.read(_db, "DbAssetExtra");
                if (!_infoDbAssetExtra.equals(_existingDbAssetExtra)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbAssetExtra(cn.lorriren.repository.persistent.DbAssetExtra).\n"
                            + " Expected:\n" + _infoDbAssetExtra + "\n"
                            + " Found:\n" + _existingDbAssetExtra);
                }
                // requestId carries key position 1 even though it is declared after assetId and
                // downloadId; the position follows the PRIMARY KEY clause, not declaration order.
                final HashMap<String, TableInfo.Column> _columnsDbDownloadItem = new HashMap<String, TableInfo.Column>(7);
                _columnsDbDownloadItem.put("assetId", new TableInfo.Column("assetId", "TEXT", false, 0, null, 1));
                _columnsDbDownloadItem.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, 1));
                _columnsDbDownloadItem.put("requestId", new TableInfo.Column("requestId", "INTEGER", true, 1, null, 1));
                _columnsDbDownloadItem.put("sourcePath", new TableInfo.Column("sourcePath", "TEXT", true, 0, null, 1));
                _columnsDbDownloadItem.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsDbDownloadItem.put("errCode", new TableInfo.Column("errCode", "INTEGER", true, 0, null, 1));
                _columnsDbDownloadItem.put("errMsg", new TableInfo.Column("errMsg", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbDownloadItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbDownloadItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbDownloadItem = new TableInfo("DbDownloadItem", _columnsDbDownloadItem, _foreignKeysDbDownloadItem, _indicesDbDownloadItem);
                final TableInfo _existingDbDownloadItem = TableInfo.read(_db, "DbDownloadItem");
                if (!_infoDbDownloadItem.equals(_existingDbDownloadItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbDownloadItem(cn.lorriren.repository.persistent.DbDownloadItem).\n"
                            + " Expected:\n" + _infoDbDownloadItem + "\n"
                            + " Found:\n" + _existingDbDownloadItem);
                }
                // Twenty-two expected columns, with the same mixed naming as the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsDbSpace = new HashMap<String, TableInfo.Column>(22);
                _columnsDbSpace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbSpace.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDbSpace.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
                _columnsDbSpace.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, 1));
                _columnsDbSpace.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("members", new TableInfo.Column("members", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("assets_size", new TableInfo.Column("assets_size", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("pinAt", new TableInfo.Column("pinAt", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("unread_all", new TableInfo.Column("unread_all", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("quota", new TableInfo.Column("quota", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("usage", new TableInfo.Column("usage", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("permission_add_activity", new TableInfo.Column("permission_add_activity", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("joinApplyPermission", new TableInfo.Column("joinApplyPermission", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("previewAssets", new TableInfo.Column("previewAssets", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbSpace = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbSpace = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbSpace = new TableInfo("DbSpace", _columnsDbSpace, _foreignKeysDbSpace, _indicesDbSpace);
                final TableInfo _existingDbSpace = TableInfo.read(_db, "DbSpace");
                if (!_infoDbSpace.equals(_existingDbSpace)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSpace(cn.lorriren.repository.persistent.space.DbSpace).\n"
                            + " Expected:\n" + _infoDbSpace + "\n"
                            + " Found:\n" + _existingDbSpace);
                }
                // user_id alone is the key at position 1.
                final HashMap<String, TableInfo.Column> _columnsDbSpaceMember = new HashMap<String, TableInfo.Column>(7);
                _columnsDbSpaceMember.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
                _columnsDbSpaceMember.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, 1));
                _columnsDbSpaceMember.put("avatar_fid", new TableInfo.Column("avatar_fid", "TEXT", false, 0, null, 1));
                _columnsDbSpaceMember.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceMember.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceMember.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceMember.put("membership", new TableInfo.Column("membership", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbSpaceMember = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbSpaceMember = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbSpaceMember = new TableInfo("DbSpaceMember", _columnsDbSpaceMember, _foreignKeysDbSpaceMember, _indicesDbSpaceMember);
                final TableInfo _existingDbSpaceMember = TableInfo.read(_db, "DbSpaceMember");
                if (!_infoDbSpaceMember.equals(_existingDbSpaceMember)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSpaceMember(cn.lorriren.repository.persistent.space.DbSpaceMember).\n"
                            + " Expected:\n" + _infoDbSpaceMember + "\n"
                            + " Found:\n" + _existingDbSpaceMember);
                }
                // pkgKey, meta and assets are expected NOT NULL, matching their TEXT NOT NULL
                // declarations.
                final HashMap<String, TableInfo.Column> _columnsDbPkg = new HashMap<String, TableInfo.Column>(6);
                _columnsDbPkg.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbPkg.put("pkgKey", new TableInfo.Column("pkgKey", "TEXT", true, 0, null, 1));
                _columnsDbPkg.put("meta", new TableInfo.Column("meta", "TEXT", true, 0, null, 1));
                _columnsDbPkg.put("assets", new TableInfo.Column("assets", "TEXT", true, 0, null, 1));
                _columnsDbPkg.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsDbPkg.put("completeAt", new TableInfo.Column("completeAt", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbPkg = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbPkg = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbPkg = new TableInfo("DbPkg", _columnsDbPkg, _foreignKeysDbPkg, _indicesDbPkg);
                final TableInfo _existingDbPkg = TableInfo.read(_db, "DbPkg");
                if (!_infoDbPkg.equals(_existingDbPkg)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbPkg(cn.lorriren.repository.persistent.DbPkg).\n"
                            + " Expected:\n" + _infoDbPkg + "\n"
                            + " Found:\n" + _existingDbPkg);
                }
                // Eight columns keyed by activityId at position 1.
                final HashMap<String, TableInfo.Column> _columnsDbSpaceActivity = new HashMap<String, TableInfo.Column>(8);
                _columnsDbSpaceActivity.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 1, null, 1));
                _columnsDbSpaceActivity.put("creator_id", new TableInfo.Column("creator_id", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, 1));
                _columnsDbSpaceActivity.put("likes", new TableInfo.Column("likes", "TEXT", false, 0, null, 1));
                _columnsDbSpaceActivity.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("tagId", new TableInfo.Column("tagId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbSpaceActivity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbSpaceActivity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbSpaceActivity = new TableInfo("DbSpaceActivity", _columnsDbSpaceActivity, _foreignKeysDbSpaceActivity, _indicesDbSpaceActivity);
                final TableInfo _existingDbSpaceActivity = TableInfo.read(_db, "DbSpaceActivity");
                if (!_infoDbSpaceActivity.equals(_existingDbSpaceActivity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSpaceActivity(cn.lorriren.repository.persistent.space.DbSpaceActivity).\n"
                            + " Expected:\n" + _infoDbSpaceActivity + "\n"
                            + " Found:\n" + _existingDbSpaceActivity);
                }
                // Six columns. The expected set has no foreign keys, matching the plain integer
                // activityId and spaceId.
                final HashMap<String, TableInfo.Column> _columnsDbSpaceComment = new HashMap<String, TableInfo.Column>(6);
                _columnsDbSpaceComment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbSpaceComment.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("spaceId", new TableInfo.Column("spaceId", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("creatorId", new TableInfo.Column("creatorId", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("replyTo", new TableInfo.Column("replyTo", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbSpaceComment = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbSpaceComment = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbSpaceComment = new TableInfo("DbSpaceComment", _columnsDbSpaceComment, _foreignKeysDbSpaceComment, _indicesDbSpaceComment);
                final TableInfo _existingDbSpaceComment = TableInfo.read(_db, "DbSpaceComment");
                if (!_infoDbSpaceComment.equals(_existingDbSpaceComment)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbSpaceComment(cn.lorriren.repository.persistent.space.DbSpaceComment).\n"
                            + " Expected:\n" + _infoDbSpaceComment + "\n"
                            + " Found:\n" + _existingDbSpaceComment);
                }
                // Only the filePath key is expected.
                final HashMap<String, TableInfo.Column> _columnsDbImportedPath = new HashMap<String, TableInfo.Column>(1);
                _columnsDbImportedPath.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbImportedPath = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbImportedPath = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbImportedPath = new TableInfo("DbImportedPath", _columnsDbImportedPath, _foreignKeysDbImportedPath, _indicesDbImportedPath);
                final TableInfo _existingDbImportedPath = TableInfo.read(_db, "DbImportedPath");
                if (!_infoDbImportedPath.equals(_existingDbImportedPath)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbImportedPath(cn.lorriren.repository.persistent.DbImportedPath).\n"
                            + " Expected:\n" + _infoDbImportedPath + "\n"
                            + " Found:\n" + _existingDbImportedPath);
                }
                // activityId and cloudId are key positions 1 and 2. The quoted keyword column
                // index appears here under its bare name.
                final HashMap<String, TableInfo.Column> _columnsDbActivityAsset = new HashMap<String, TableInfo.Column>(4);
                _columnsDbActivityAsset.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 1, null, 1));
                _columnsDbActivityAsset.put("cloudId", new TableInfo.Column("cloudId", "INTEGER", true, 2, null, 1));
                _columnsDbActivityAsset.put("assetId", new TableInfo.Column("assetId", "TEXT", false, 0, null, 1));
                _columnsDbActivityAsset.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbActivityAsset = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbActivityAsset = new HashSet<TableInfo.Index>(1);
                _indicesDbActivityAsset.add(new TableInfo.Index("index_DbActivityAsset_assetId", false, Arrays.asList("assetId")));
                final TableInfo _infoDbActivityAsset = new TableInfo("DbActivityAsset", _columnsDbActivityAsset, _foreignKeysDbActivityAsset, _indicesDbActivityAsset);
                final TableInfo _existingDbActivityAsset = TableInfo.read(_db, "DbActivityAsset");
                if (!_infoDbActivityAsset.equals(_existingDbActivityAsset)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbActivityAsset(cn.lorriren.repository.persistent.space.DbActivityAsset).\n"
                            + " Expected:\n" + _infoDbActivityAsset + "\n"
                            + " Found:\n" + _existingDbActivityAsset);
                }
                // Ten expected columns keyed by id.
                final HashMap<String, TableInfo.Column> _columnsDbPostTask = new HashMap<String, TableInfo.Column>(10);
                _columnsDbPostTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDbPostTask.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("fromSpace", new TableInfo.Column("fromSpace", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("toSpace", new TableInfo.Column("toSpace", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("totalAssets", new TableInfo.Column("totalAssets", "TEXT", false, 0, null, 1));
                _columnsDbPostTask.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, 1));
                _columnsDbPostTask.put("publisherId", new TableInfo.Column("publisherId", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("useMobile", new TableInfo.Column("useMobile", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbPostTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbPostTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbPostTask = new TableInfo("DbPostTask", _columnsDbPostTask, _foreignKeysDbPostTask, _indicesDbPostTask);
                final TableInfo _existingDbPostTask = TableInfo.read(_db, "DbPostTask");
                if (!_infoDbPostTask.equals(_existingDbPostTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbPostTask(cn.lorriren.repository.persistent.space.DbPostTask).\n"
                            + " Expected:\n" + _infoDbPostTask + "\n"
                            + " Found:\n" + _existingDbPostTask);
                }
                // uri is the TEXT key; idStrList and idStr are nullable.
                final HashMap<String, TableInfo.Column> _columnsDbShortcut = new HashMap<String, TableInfo.Column>(7);
                _columnsDbShortcut.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, 1));
                _columnsDbShortcut.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsDbShortcut.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDbShortcut.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsDbShortcut.put("idLong", new TableInfo.Column("idLong", "INTEGER", true, 0, null, 1));
                _columnsDbShortcut.put("idStrList", new TableInfo.Column("idStrList", "TEXT", false, 0, null, 1));
                _columnsDbShortcut.put("idStr", new TableInfo.Column("idStr", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbShortcut = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbShortcut = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbShortcut = new TableInfo("DbShortcut", _columnsDbShortcut, _foreignKeysDbShortcut, _indicesDbShortcut);
                final TableInfo _existingDbShortcut = TableInfo.read(_db, "DbShortcut");
                if (!_infoDbShortcut.equals(_existingDbShortcut)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbShortcut(cn.lorriren.repository.persistent.DbShortcut).\n"
                            + " Expected:\n" + _infoDbShortcut + "\n"
                            + " Found:\n" + _existingDbShortcut);
                }
                // Four key positions, 1 to 4, in the PRIMARY KEY order toSpaceId, type, idLong,
                // idStr.
                final HashMap<String, TableInfo.Column> _columnsDbAutoShareSubject = new HashMap<String, TableInfo.Column>(4);
                _columnsDbAutoShareSubject.put("toSpaceId", new TableInfo.Column("toSpaceId", "INTEGER", true, 1, null, 1));
                _columnsDbAutoShareSubject.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, 1));
                _columnsDbAutoShareSubject.put("idLong", new TableInfo.Column("idLong", "INTEGER", true, 3, null, 1));
                _columnsDbAutoShareSubject.put("idStr", new TableInfo.Column("idStr", "TEXT", true, 4, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDbAutoShareSubject = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDbAutoShareSubject = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDbAutoShareSubject = new TableInfo("DbAutoShareSubject", _columnsDbAutoShareSubject, _foreignKeysDbAutoShareSubject, _indicesDbAutoShareSubject);
                final TableInfo _existingDbAutoShareSubject = TableInfo.read(_db, "DbAutoShareSubject");
                if (!_infoDbAutoShareSubject.equals(_existingDbAutoShareSubject)) {
                    return new RoomOpenHelper.ValidationResult(false, "DbAutoShareSubject(cn.lorriren.repository.persistent.DbAutoShareSubject).\n"
                            + " Expected:\n" + _infoDbAutoShareSubject + "\n"
                            + " Found:\n" + _existingDbAutoShareSubject);
                }
                // Reached only when every table matched. The null message is never shown.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "790d6bae344edf487c13bf254d091b8b", "b3f8f67130964b3f5bb8e4b8ef8f3457");
        // The context is needed to build the SQLite configuration. The name may be null, which the
        // SupportSQLiteOpenHelper configuration treats as an in-memory database.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper becomes the SQLite callback, so create, upgrade and open events from
        // the framework helper reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
                .name(_name)
                .callback(_openCallback)
                .build();
        // The factory from the database configuration decides which SQLite implementation backs
        // the helper; this class only supplies the configuration.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Builds the tracker that tells observers when tables change. Both maps are empty because the
     * schema has no FTS shadow tables and no views. The name list has to cover every table that
     * createAllTables makes, since observers can only register for tables named here.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbAsset","DbAlbum","DbFace","DbCvRecord","DbCluster","DbTag","DbPeopleMark","DbFaceCluster","DbLocation","DbMoment","DbSearchIndex","DbSimilarityFeature","DbSyncAction","DbBackupTask","DbBackupItem","DbBackupItemRelation","DbGifMoment","DbAutoBackup","DbUserState","DbPhotoLibWhiteList","DbAssetExtra","DbDownloadItem","DbSpace","DbSpaceMember","DbPkg","DbSpaceActivity","DbSpaceComment","DbImportedPath","DbActivityAsset","DbPostTask","DbShortcut","DbAutoShareSubject");
    }

    /**
     * Deletes every row of every entity table in one transaction, leaving the tables, the indices
     * and room_master_table in place. Foreign-key checks are postponed or switched off so that
     * deleting a parent before its children does not fail. It then checkpoints the write-ahead log
     * and vacuums to give file space back.
     */
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // deletes and VACUUM below can take a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // defer_foreign_keys is used from API 21 on; below that, foreign keys are switched off
        // instead for the duration of the clear.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            // One transaction makes the clear all or nothing: an exception before
            // setTransactionSuccessful rolls every delete back.
            super.beginTransaction();
            // With deferral, foreign keys are checked at commit instead of per statement. By then
            // every table is empty, so no violation remains.
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // The order follows the table list. Cascades from DbCluster and DbBackupTask may empty
            // child tables before their own DELETE runs, which then removes nothing.
            _db.execSQL("DELETE FROM `DbAsset`");
            _db.execSQL("DELETE FROM `DbAlbum`");
            _db.execSQL("DELETE FROM `DbFace`");
            _db.execSQL("DELETE FROM `DbCvRecord`");
            _db.execSQL("DELETE FROM `DbCluster`");
            _db.execSQL("DELETE FROM `DbTag`");
            _db.execSQL("DELETE FROM `DbPeopleMark`");
            _db.execSQL("DELETE FROM `DbFaceCluster`");
            _db.execSQL("DELETE FROM `DbLocation`");
            _db.execSQL("DELETE FROM `DbMoment`");
            _db.execSQL("DELETE FROM `DbSearchIndex`");
            _db.execSQL("DELETE FROM `DbSimilarityFeature`");
            _db.execSQL("DELETE FROM `DbSyncAction`");
            _db.execSQL("DELETE FROM `DbBackupTask`");
            _db.execSQL("DELETE FROM `DbBackupItem`");
            _db.execSQL("DELETE FROM `DbBackupItemRelation`");
            _db.execSQL("DELETE FROM `DbGifMoment`");
            _db.execSQL("DELETE FROM `DbAutoBackup`");
            _db.execSQL("DELETE FROM `DbUserState`");
            _db.execSQL("DELETE FROM `DbPhotoLibWhiteList`");
            _db.execSQL("DELETE FROM `DbAssetExtra`");
            _db.execSQL("DELETE FROM `DbDownloadItem`");
            _db.execSQL("DELETE FROM `DbSpace`");
            _db.execSQL("DELETE FROM `DbSpaceMember`");
            _db.execSQL("DELETE FROM `DbPkg`");
            _db.execSQL("DELETE FROM `DbSpaceActivity`");
            _db.execSQL("DELETE FROM `DbSpaceComment`");
            _db.execSQL("DELETE FROM `DbImportedPath`");
            _db.execSQL("DELETE FROM `DbActivityAsset`");
            _db.execSQL("DELETE FROM `DbPostTask`");
            _db.execSQL("DELETE FROM `DbShortcut`");
            _db.execSQL("DELETE FROM `DbAutoShareSubject`");
            // Marks success only after the last delete; any earlier failure skips this and
            // endTransaction rolls back.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction always ends, committing only if marked
            // successful.
            super.endTransaction();
            // Switches enforcement back on for older devices, whether the clear succeeded or
            // failed.
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A FULL checkpoint writes the log's pages into the main file so VACUUM can shrink it.
            // The returned cursor is closed at once, since only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller still has one open around this
            // method, the vacuum is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation says it needs, so the
     * base class can check them against the converters the builder was given. A new DAO needs its
     * own entry here as well as its accessor.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ImportedPathDao.class, ImportedPathDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AssetDao.class, AssetDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AssetExtraDao.class, AssetExtraDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AlbumDao.class, AlbumDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FaceDao.class, FaceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CvRecordDao.class, CvRecordDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ClusterDao.class, ClusterDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PeopleDao.class, PeopleDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FaceClusterRelationDao.class, FaceClusterRelationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MomentDao.class, MomentDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SearchIndexDao.class, SearchIndexDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SimilarityDao.class, SimilarityDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SyncActionDao.class, SyncActionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(BackupDao.class, BackupDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AutoBackupDao.class, AutoBackupDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(UserStateDao.class, UserStateDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SpaceDao.class, SpaceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SpaceMemberDao.class, SpaceMemberDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PkgDao.class, PkgDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SpaceActivityDao.class, SpaceActivityDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SpaceCommentDao.class, SpaceCommentDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ActivityAssetDao.class, ActivityAssetDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PostTaskDao.class, PostTaskDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ShortcutDao.class, ShortcutDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AutoShareDao.class, AutoShareDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking: the unlocked read returns the cached object once it is set;
     * otherwise the null check is repeated under the database lock, so two racing threads still
     * build only one AssetDao_Impl.
     */
    @Override
    public AssetDao assetDao() {
        if (_assetDao != null) {
            return _assetDao;
        } else {
            synchronized(this) {
                if(_assetDao == null) {
                    _assetDao = new AssetDao_Impl(this);
                }
                return _assetDao;
            }
        }
    }

    /**
     * Same lazy pattern as assetDao(). The lock is the database object itself, shared by every
     * accessor, so first-time creation of different DAOs runs one at a time.
     */
    @Override
    public AssetExtraDao assetExtraDao() {
        if (_assetExtraDao != null) {
            return _assetExtraDao;
        } else {
            synchronized(this) {
                if(_assetExtraDao == null) {
                    _assetExtraDao = new AssetExtraDao_Impl(this);
                }
                return _assetExtraDao;
            }
        }
    }

    /**
     * Returns the one AlbumDao_Impl for this database, creating it on the first call. Later calls
     * take the unlocked fast path.
     */
    @Override
    public AlbumDao albumDao() {
        if (_albumDao != null) {
            return _albumDao;
        } else {
            synchronized(this) {
                if(_albumDao == null) {
                    _albumDao = new AlbumDao_Impl(this);
                }
                return _albumDao;
            }
        }
    }

    /**
     * The second null check inside the lock is what stops a thread that waited on the lock from
     * replacing an object another thread has just stored.
     */
    @Override
    public FaceDao faceDao() {
        if (_faceDao != null) {
            return _faceDao;
        } else {
            synchronized(this) {
                if(_faceDao == null) {
                    _faceDao = new FaceDao_Impl(this);
                }
                return _faceDao;
            }
        }
    }

    /**
     * Creates CvRecordDao_Impl on first use with this database as its argument; the same object is
     * returned every time after that.
     */
    @Override
    public CvRecordDao cvRecordDao() {
        if (_cvRecordDao != null) {
            return _cvRecordDao;
        } else {
            synchronized(this) {
                if(_cvRecordDao == null) {
                    _cvRecordDao = new CvRecordDao_Impl(this);
                }
                return _cvRecordDao;
            }
        }
    }

    /**
     * Lazy and shared like the other accessors. Constructing the object here does not touch the
     * database file.
     */
    @Override
    public ClusterDao clusterDao() {
        if (_clusterDao != null) {
            return _clusterDao;
        } else {
            synchronized(this) {
                if(_clusterDao == null) {
                    _clusterDao = new ClusterDao_Impl(this);
                }
                return _clusterDao;
            }
        }
    }

    /**
     * Returns the cached TagDao, building it under the lock only when the volatile field is still
     * null.
     */
    @Override
    public TagDao tagDao() {
        if (_tagDao != null) {
            return _tagDao;
        } else {
            synchronized(this) {
                if(_tagDao == null) {
                    _tagDao = new TagDao_Impl(this);
                }
                return _tagDao;
            }
        }
    }

    /**
     * The volatile read on the fast path makes sure a thread that sees a non-null field also sees
     * the object fully constructed.
     */
    @Override
    public PeopleDao peopleDao() {
        if (_peopleDao != null) {
            return _peopleDao;
        } else {
            synchronized(this) {
                if(_peopleDao == null) {
                    _peopleDao = new PeopleDao_Impl(this);
                }
                return _peopleDao;
            }
        }
    }

    /**
     * One FaceClusterRelationDao_Impl per database, made on the first call from any thread.
     */
    @Override
    public FaceClusterRelationDao faceClusterRelationDao() {
        if (_faceClusterRelationDao != null) {
            return _faceClusterRelationDao;
        } else {
            synchronized(this) {
                if(_faceClusterRelationDao == null) {
                    _faceClusterRelationDao = new FaceClusterRelationDao_Impl(this);
                }
                return _faceClusterRelationDao;
            }
        }
    }

    /**
     * Same double-checked pattern; the return inside the synchronized block reads the field after
     * the lock has made it current.
     */
    @Override
    public LocationDao locationDao() {
        if (_locationDao != null) {
            return _locationDao;
        } else {
            synchronized(this) {
                if(_locationDao == null) {
                    _locationDao = new LocationDao_Impl(this);
                }
                return _locationDao;
            }
        }
    }

    /**
     * Builds MomentDao_Impl once; each later call skips the lock.
     */
    @Override
    public MomentDao momentDao() {
        if (_momentDao != null) {
            return _momentDao;
        } else {
            synchronized(this) {
                if(_momentDao == null) {
                    _momentDao = new MomentDao_Impl(this);
                }
                return _momentDao;
            }
        }
    }

    /**
     * Lazily creates the search-index DAO and keeps it for the life of this database object.
     */
    @Override
    public SearchIndexDao searchIndexDao() {
        if (_searchIndexDao != null) {
            return _searchIndexDao;
        } else {
            synchronized(this) {
                if(_searchIndexDao == null) {
                    _searchIndexDao = new SearchIndexDao_Impl(this);
                }
                return _searchIndexDao;
            }
        }
    }

    /**
     * The first caller pays for construction under the lock; every other caller gets the stored
     * object.
     */
    @Override
    public SimilarityDao similarityDao() {
        if (_similarityDao != null) {
            return _similarityDao;
        } else {
            synchronized(this) {
                if(_similarityDao == null) {
                    _similarityDao = new SimilarityDao_Impl(this);
                }
                return _similarityDao;
            }
        }
    }

    /**
     * Returns the one SyncActionDao_Impl, created under the shared lock on first demand.
     */
    @Override
    public SyncActionDao syncActionDao() {
        if (_syncActionDao != null) {
            return _syncActionDao;
        } else {
            synchronized(this) {
                if(_syncActionDao == null) {
                    _syncActionDao = new SyncActionDao_Impl(this);
                }
                return _syncActionDao;
            }
        }
    }

    /**
     * Same pattern. A thread that loses the race waits on the lock, then finds the field set and
     * returns it.
     */
    @Override
    public BackupDao backupDao() {
        if (_backupDao != null) {
            return _backupDao;
        } else {
            synchronized(this) {
                if(_backupDao == null) {
                    _backupDao = new BackupDao_Impl(this);
                }
                return _backupDao;
            }
        }
    }

    /**
     * Lazy single instance of AutoBackupDao_Impl, bound to this database.
     */
    @Override
    public AutoBackupDao autoBackupDao() {
        if (_autoBackupDao != null) {
            return _autoBackupDao;
        } else {
            synchronized(this) {
                if(_autoBackupDao == null) {
                    _autoBackupDao = new AutoBackupDao_Impl(this);
                }
                return _autoBackupDao;
            }
        }
    }

    /**
     * Creates UserStateDao_Impl at most once; the field is written only inside this synchronized
     * block.
     */
    @Override
    public UserStateDao userStateDao() {
        if (_userStateDao != null) {
            return _userStateDao;
        } else {
            synchronized(this) {
                if(_userStateDao == null) {
                    _userStateDao = new UserStateDao_Impl(this);
                }
                return _userStateDao;
            }
        }
    }

    /**
     * Returns the cached ConfigDao, created under the lock on first use.
     */
    @Override
    public ConfigDao configDao() {
        if (_configDao != null) {
            return _configDao;
        } else {
            synchronized(this) {
                if(_configDao == null) {
                    _configDao = new ConfigDao_Impl(this);
                }
                return _configDao;
            }
        }
    }

    /**
     * One DownloadDao_Impl per database, built when first asked for.
     */
    @Override
    public DownloadDao downloadDao() {
        if (_downloadDao != null) {
            return _downloadDao;
        } else {
            synchronized(this) {
                if(_downloadDao == null) {
                    _downloadDao = new DownloadDao_Impl(this);
                }
                return _downloadDao;
            }
        }
    }

    /**
     * Lazily creates SpaceDao_Impl. Repeated calls from any thread return the same object.
     */
    @Override
    public SpaceDao spaceDao() {
        if (_spaceDao != null) {
            return _spaceDao;
        } else {
            synchronized(this) {
                if(_spaceDao == null) {
                    _spaceDao = new SpaceDao_Impl(this);
                }
                return _spaceDao;
            }
        }
    }

    /**
     * Same double-checked pattern for the member DAO; construction happens once under the database
     * lock.
     */
    @Override
    public SpaceMemberDao spaceMemberDao() {
        if (_spaceMemberDao != null) {
            return _spaceMemberDao;
        } else {
            synchronized(this) {
                if(_spaceMemberDao == null) {
                    _spaceMemberDao = new SpaceMemberDao_Impl(this);
                }
                return _spaceMemberDao;
            }
        }
    }

    /**
     * Builds PkgDao_Impl on the first call and returns the stored object after that.
     */
    @Override
    public PkgDao pkgDao() {
        if (_pkgDao != null) {
            return _pkgDao;
        } else {
            synchronized(this) {
                if(_pkgDao == null) {
                    _pkgDao = new PkgDao_Impl(this);
                }
                return _pkgDao;
            }
        }
    }

    /**
     * One SpaceActivityDao_Impl for the life of this database; after the first call it is read
     * without locking.
     */
    @Override
    public SpaceActivityDao spaceActivityDao() {
        if (_spaceActivityDao != null) {
            return _spaceActivityDao;
        } else {
            synchronized(this) {
                if(_spaceActivityDao == null) {
                    _spaceActivityDao = new SpaceActivityDao_Impl(this);
                }
                return _spaceActivityDao;
            }
        }
    }

    /**
     * Creates the comment DAO once under the shared lock; later callers take the fast path.
     */
    @Override
    public SpaceCommentDao spaceCommentDao() {
        if (_spaceCommentDao != null) {
            return _spaceCommentDao;
        } else {
            synchronized(this) {
                if(_spaceCommentDao == null) {
                    _spaceCommentDao = new SpaceCommentDao_Impl(this);
                }
                return _spaceCommentDao;
            }
        }
    }

    /**
     * Lazily builds ImportedPathDao_Impl, rechecking the field inside the lock before creating it.
     */
    @Override
    public ImportedPathDao importedPathDao() {
        if (_importedPathDao != null) {
            return _importedPathDao;
        } else {
            synchronized(this) {
                if(_importedPathDao == null) {
                    _importedPathDao = new ImportedPathDao_Impl(this);
                }
                return _importedPathDao;
            }
        }
    }

    /**
     * Returns the single ActivityAssetDao_Impl, whose field is declared first among the cached
     * DAOs.
     */
    @Override
    public ActivityAssetDao activityAssetDao() {
        if (_activityAssetDao != null) {
            return _activityAssetDao;
        } else {
            synchronized(this) {
                if(_activityAssetDao == null) {
                    _activityAssetDao = new ActivityAssetDao_Impl(this);
                }
                return _activityAssetDao;
            }
        }
    }

    /**
     * Same lazy pattern for PostTaskDao. The object is created once and then shared by every
     * thread.
     */
    @Override
    public PostTaskDao postTaskDao() {
        if (_postTaskDao != null) {
            return _postTaskDao;
        } else {
            synchronized(this) {
                if(_postTaskDao == null) {
                    _postTaskDao = new PostTaskDao_Impl(this);
                }
                return _postTaskDao;
            }
        }
    }

    /**
     * Builds ShortcutDao_Impl on first demand under the database lock and caches it in the
     * volatile field.
     */
    @Override
    public ShortcutDao shortcutDao() {
        if (_shortcutDao != null) {
            return _shortcutDao;
        } else {
            synchronized(this) {
                if(_shortcutDao == null) {
                    _shortcutDao = new ShortcutDao_Impl(this);
                }
                return _shortcutDao;
            }
        }
    }

    /**
     * The last accessor, for AutoShareDao, follows the same double-checked locking as the others.
     * Adding a DAO means adding a matching volatile field, an accessor like this one and an entry
     * in getRequiredTypeConverters.
     */
    @Override
    public AutoShareDao autoShareDao() {
        if (_autoShareDao != null) {
            return _autoShareDao;
        } else {
            synchronized(this) {
                if(_autoShareDao == null) {
                    _autoShareDao = new AutoShareDao_Impl(this);
                }
                return _autoShareDao;
            }
        }
    }
}
