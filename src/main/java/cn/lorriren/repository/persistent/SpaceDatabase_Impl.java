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

import i.u.n_2;
import i.u.t_2;
import i.u.w_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SpaceDatabase_Impl extends SpaceDatabase {
    /**
     * Each DAO is created lazily and at most once per database instance. The fields are volatile
     * so that the unsynchronized first check in each getter reads a fully published instance.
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

    public volatile SpaceDao _spaceDao;

    public volatile SpaceMemberDao _spaceMemberDao;

    public volatile SyncActionDao _syncActionDao;

    public volatile TagDao _tagDao;

    public volatile UserStateDao _userStateDao;

    @Override
    public i.w.a.c createOpenHelper(n_2 configuration) {
        // The handler for create, open, migrate and validate events. The number passed to w_2.a is
        // kept as written.
        final w_2 _openCallback = new w_2(configuration, new w_2.a(202) {
            @Override
            public void createAllTables(i.w.a.b _db) {
                // uid is the text primary key. The nullable TEXT columns locationId, tags, bizTags
                // and memo are the only ones that may hold null. Every INTEGER column is NOT NULL,
                // so inserts must supply a value for each of them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAsset` (`uid` TEXT NOT NULL, `cloudId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mime` INTEGER NOT NULL, `generatedAt` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `resSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `uploadedTime` INTEGER NOT NULL, `locationId` TEXT, `tags` TEXT, `bizTags` TEXT, `importBy` INTEGER NOT NULL, `memo` TEXT, `flagBitMap` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                // Supports ordering and range queries on generatedAt without a full table scan.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbAsset_generatedAt` ON `DbAsset` (`generatedAt`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAlbum` (`localId` INTEGER NOT NULL, `isPrivacy` INTEGER NOT NULL, `name` TEXT, `creator` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `coverResourceId` TEXT, `count` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `idType` INTEGER NOT NULL, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`localId`))");
                // The face bounding box columns left, right, top and bottom are nullable REALs,
                // unlike the pose and score columns. A face row may therefore lack a box.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFace` (`faceId` INTEGER NOT NULL, `asset_id` TEXT, `videoFrame` INTEGER NOT NULL, `yaw` REAL NOT NULL, `pitch` REAL NOT NULL, `roll` REAL NOT NULL, `realFaceProb` REAL NOT NULL, `quality` REAL NOT NULL, `happyScore` REAL NOT NULL, `data` BLOB, `left` REAL, `right` REAL, `top` REAL, `bottom` REAL, PRIMARY KEY(`faceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, PRIMARY KEY(`assetId`))");
                // The cluster table must exist with the id column that DbFaceCluster refers to. It
                // is created before that link table here, and the create order should stay that
                // way.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbCluster` (`id` INTEGER NOT NULL, `coverFaceId` INTEGER NOT NULL, `coverAssetId` TEXT, `coverUri` TEXT, `left` REAL, `right` REAL, `top` REAL, `bottom` REAL, `center` BLOB, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbTag` (`tag_id` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`tag_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPeopleMark` (`id` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `relation` TEXT, `status` INTEGER NOT NULL, `centers` TEXT, `clusters` TEXT, PRIMARY KEY(`id`))");
                // Link table between faces and clusters. Deleting a cluster removes all its link
                // rows, and a change to a cluster id is copied into them. Both actions depend on
                // foreign_keys being ON, which onOpen sets. There is no foreign key on faceId, so
                // removing a DbFace row leaves its links in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFaceCluster` (`faceId` INTEGER NOT NULL, `clusterId` INTEGER NOT NULL, PRIMARY KEY(`faceId`, `clusterId`), FOREIGN KEY(`clusterId`) REFERENCES `DbCluster`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // The composite primary key starts with faceId, so it cannot serve lookups by
                // clusterId alone. This index covers those lookups and the child-side search that
                // SQLite makes when a DbCluster row is deleted or updated.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbFaceCluster_clusterId` ON `DbFaceCluster` (`clusterId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbLocation` (`id` TEXT NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `district` TEXT, `street` TEXT, `business` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbMoment` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `composeType` TEXT, `cover` TEXT, `coverPath` TEXT, `title` TEXT, `briefTitle` TEXT, `subTitle` TEXT, `assets` TEXT, `assetsPath` TEXT, `priority` INTEGER NOT NULL, `assetOrderBy` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `lastedContentTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `person` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSearchIndex` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSimilarityFeature` (`assetId` TEXT NOT NULL, `feature` BLOB, PRIMARY KEY(`assetId`))");
                // AUTOINCREMENT means an id is never handed out again, even after the row with the
                // highest id is deleted. Sync actions inserted later therefore always get larger
                // ids than any earlier one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSyncAction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sync` INTEGER NOT NULL, `action` TEXT, `params` TEXT, `createdAt` INTEGER NOT NULL, `operateSize` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupTask` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `holdReason` INTEGER NOT NULL, `event` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupItem` (`assetId` TEXT NOT NULL, `resourcePath` TEXT, `state` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`assetId`))");
                // Lets backup items be selected by state without scanning the whole table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbBackupItem_state` ON `DbBackupItem` (`state`)");
                // Joins backup tasks to backup items. Deleting either a task or an item removes
                // the matching relation rows. Updates to the parent keys are not propagated: the
                // child keeps the old value, and with enforcement on, the parent update fails
                // while a child still refers to it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbBackupItemRelation` (`taskId` INTEGER NOT NULL, `assetId` TEXT NOT NULL, PRIMARY KEY(`taskId`, `assetId`), FOREIGN KEY(`taskId`) REFERENCES `DbBackupTask`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`assetId`) REFERENCES `DbBackupItem`(`assetId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // assetId is the second column of the composite key, so it needs its own index.
                // This index speeds up the cascade from DbBackupItem deletes and lookups of tasks
                // by asset.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbBackupItemRelation_assetId` ON `DbBackupItemRelation` (`assetId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGifMoment` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `assets` TEXT, `contentTime` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `hasCover` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Supports ordering of gif moments by contentTime.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbGifMoment_contentTime` ON `DbGifMoment` (`contentTime`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoBackup` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `autoBackup` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbUserState` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPhotoLibWhiteList` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `showInLib` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAssetExtra` (`assetId` TEXT NOT NULL, `faceScore` REAL NOT NULL, `qualityScore` REAL NOT NULL, `sharpnessScore` REAL NOT NULL, `totalScore` REAL NOT NULL, `meaninglessScore` REAL NOT NULL, `isPorn` INTEGER NOT NULL, `hasBigBrother` INTEGER NOT NULL, `internalAsset` INTEGER NOT NULL, `similarId` INTEGER NOT NULL, `manufacturer` TEXT, `model` TEXT, `fNumber` REAL NOT NULL, `exposureTime` TEXT, `iso` INTEGER NOT NULL, `focalLength` REAL NOT NULL, `flash` REAL NOT NULL, `sourcePath` TEXT, `creator` INTEGER NOT NULL, `cloudFaceFeatureVersion` INTEGER NOT NULL, `cloudC1Version` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `ocr` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`assetId`))");
                // The primary key is requestId, not assetId. assetId may be null, and several rows
                // may share the same asset. sourcePath is required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbDownloadItem` (`assetId` TEXT, `downloadId` INTEGER NOT NULL, `requestId` INTEGER NOT NULL, `sourcePath` TEXT NOT NULL, `state` INTEGER NOT NULL, `errCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`requestId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpace` (`id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `name` TEXT, `nickname` TEXT, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar_url` TEXT, `created_at` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `members` INTEGER NOT NULL, `assets_size` INTEGER NOT NULL, `pin` INTEGER NOT NULL, `pinAt` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `unread_all` INTEGER NOT NULL, `quota` INTEGER NOT NULL, `usage` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `permission_add_activity` INTEGER NOT NULL, `joinApplyPermission` INTEGER NOT NULL, `previewAssets` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceMember` (`user_id` INTEGER NOT NULL, `nickname` TEXT, `avatar_fid` TEXT, `level` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `membership` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                // Every column of DbPkg is NOT NULL, including the TEXT columns pkgKey, meta and
                // assets. Inserting any of them as null fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPkg` (`id` INTEGER NOT NULL, `pkgKey` TEXT NOT NULL, `meta` TEXT NOT NULL, `assets` TEXT NOT NULL, `status` INTEGER NOT NULL, `completeAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceActivity` (`activityId` INTEGER NOT NULL, `creator_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `caption` TEXT, `likes` TEXT, `deleted` INTEGER NOT NULL, `tagId` INTEGER NOT NULL, PRIMARY KEY(`activityId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbSpaceComment` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `spaceId` INTEGER NOT NULL, `creatorId` INTEGER NOT NULL, `replyTo` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbImportedPath` (`filePath` TEXT NOT NULL, PRIMARY KEY(`filePath`))");
                // One row per pair of activity and cloudId. assetId is optional and may repeat,
                // and it has its own index for reverse lookups from an asset to its activities.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbActivityAsset` (`activityId` INTEGER NOT NULL, `cloudId` INTEGER NOT NULL, `assetId` TEXT, `index` INTEGER NOT NULL, PRIMARY KEY(`activityId`, `cloudId`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbActivityAsset_assetId` ON `DbActivityAsset` (`assetId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbPostTask` (`id` INTEGER NOT NULL, `state` INTEGER NOT NULL, `fromSpace` INTEGER NOT NULL, `toSpace` INTEGER NOT NULL, `totalAssets` TEXT, `caption` TEXT, `publisherId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `useMobile` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbShortcut` (`uri` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `createTime` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStrList` TEXT, `idStr` TEXT, PRIMARY KEY(`uri`))");
                // All four columns form the key, so idStr is NOT NULL here even when a row is
                // identified by idLong. A null in any key column would otherwise let duplicate
                // subjects through.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoShareSubject` (`toSpaceId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStr` TEXT NOT NULL, PRIMARY KEY(`toSpaceId`, `type`, `idLong`, `idStr`))");
                // This bookkeeping table is created alongside the entity tables but is not in the
                // drop list, the delete list or the invalidation tracker list. It therefore
                // survives dropAllTables and clearAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The same literal string is passed to the w_2 constructor below. The two must
                // stay identical, or the stored row and the expected value disagree the next time
                // the database is opened. INSERT OR REPLACE with a fixed id keeps the table at
                // exactly one row, even if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '790d6bae344edf487c13bf254d091b8b')");
            }

            @Override
            public void dropAllTables(i.w.a.b _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DbAsset`");
                _db.execSQL("DROP TABLE IF EXISTS `DbAlbum`");
                _db.execSQL("DROP TABLE IF EXISTS `DbFace`");
                _db.execSQL("DROP TABLE IF EXISTS `DbCvRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `DbCluster`");
                _db.execSQL("DROP TABLE IF EXISTS `DbTag`");
                _db.execSQL("DROP TABLE IF EXISTS `DbPeopleMark`");
                _db.execSQL("DROP TABLE IF EXISTS `DbFaceCluster`");
                _db.execSQL("DROP TABLE IF EXISTS `DbLocation`");
                _db.execSQL("DROP TABLE IF EXISTS `DbMoment`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSearchIndex`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSimilarityFeature`");
                _db.execSQL("DROP TABLE IF EXISTS `DbSyncAction`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupTask`");
                _db.execSQL("DROP TABLE IF EXISTS `DbBackupItem`");
                // With IF EXISTS, dropping a table that is already gone does not fail, so the drop
                // order among linked tables does not matter here.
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
                // Callbacks hear about the destructive rebuild only after all drops have finished,
                // so they never see a schema that is half removed. A null list means no callbacks
                // were registered, and no callback is made.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(i.w.a.b _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(i.w.a.b _db) {
                // Stored first so the database is reachable from this instance before the tracker
                // is set up and before any callback runs on it.
                mDatabase = _db;
                // Foreign key enforcement is per connection in SQLite and is off by default, so it
                // must be switched on at every open. Without it, the CASCADE clauses on
                // DbFaceCluster and DbBackupItemRelation never fire, and orphaned link rows stay
                // behind. It runs before the invalidation tracker and the user callbacks so that
                // anything they execute already sees enforcement.
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(i.w.a.b _db) {
                g.a.a.a.a.a.a.a(_db);
            }

            @Override
            public void onPostMigrate(i.w.a.b _db) {
            }

            @Override
            public w_2.b onValidateSchema(i.w.a.b _db) {
                // The map capacity equals the number of columns, 19 for DbAsset, so the map never
                // has to resize. Each entry must agree with the CREATE statement in name, type,
                // NOT NULL flag and key position.
                final HashMap<String, i.u.e0.c.a> _columnsDbAsset = new HashMap<String, i.u.e0.c.a>(19);
                // The fourth argument is the column's position in the primary key, and 0 means the
                // column is not part of it. For DbAsset only uid has a 1.
                _columnsDbAsset.put("uid", new i.u.e0.c.a("uid", "TEXT", true, 1, null, 1));
                _columnsDbAsset.put("cloudId", new i.u.e0.c.a("cloudId", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("mime", new i.u.e0.c.a("mime", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("generatedAt", new i.u.e0.c.a("generatedAt", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("orientation", new i.u.e0.c.a("orientation", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("width", new i.u.e0.c.a("width", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("height", new i.u.e0.c.a("height", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("resSize", new i.u.e0.c.a("resSize", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("status", new i.u.e0.c.a("status", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("deletedAt", new i.u.e0.c.a("deletedAt", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("duration", new i.u.e0.c.a("duration", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("uploadedTime", new i.u.e0.c.a("uploadedTime", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("locationId", new i.u.e0.c.a("locationId", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("tags", new i.u.e0.c.a("tags", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("bizTags", new i.u.e0.c.a("bizTags", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("importBy", new i.u.e0.c.a("importBy", "INTEGER", true, 0, null, 1));
                _columnsDbAsset.put("memo", new i.u.e0.c.a("memo", "TEXT", false, 0, null, 1));
                _columnsDbAsset.put("flagBitMap", new i.u.e0.c.a("flagBitMap", "INTEGER", true, 0, null, 1));
                // Size 0 records that DbAsset has no foreign keys. The found schema must have none
                // either.
                final HashSet<i.u.e0.c.b> _foreignKeysDbAsset = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbAsset = new HashSet<i.u.e0.c.d>(1);
                // The expected index must carry the exact name used in the CREATE INDEX statement,
                // index_DbAsset_generatedAt, and be marked as not unique, as that statement is.
                _indicesDbAsset.add(new i.u.e0.c.d("index_DbAsset_generatedAt", false, Arrays.asList("generatedAt")));
                final i.u.e0.c _infoDbAsset = new i.u.e0.c("DbAsset", _columnsDbAsset, _foreignKeysDbAsset, _indicesDbAsset);
                // This value is computed from the open database for the same table name and is
                // compared against the expected description built above.
                final i.u.e0.c _existingDbAsset = i.u.e0.c.a(_db, "DbAsset");
                // Any difference in columns, foreign keys or indices counts as a mismatch. The
                // table name and the entity class name go into the message so that a failure can
                // be traced.
                if (!_infoDbAsset.equals(_existingDbAsset)) {
                    return new w_2.b(false, "DbAsset(cn.lorriren.repository.persistent.DbAsset).\n"
                            + " Expected:\n" + _infoDbAsset + "\n"
                            + " Found:\n" + _existingDbAsset);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbAlbum = new HashMap<String, i.u.e0.c.a>(10);
                _columnsDbAlbum.put("localId", new i.u.e0.c.a("localId", "INTEGER", true, 1, null, 1));
                _columnsDbAlbum.put("isPrivacy", new i.u.e0.c.a("isPrivacy", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("name", new i.u.e0.c.a("name", "TEXT", false, 0, null, 1));
                _columnsDbAlbum.put("creator", new i.u.e0.c.a("creator", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("createdAt", new i.u.e0.c.a("createdAt", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("coverResourceId", new i.u.e0.c.a("coverResourceId", "TEXT", false, 0, null, 1));
                _columnsDbAlbum.put("count", new i.u.e0.c.a("count", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("deleted", new i.u.e0.c.a("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("idType", new i.u.e0.c.a("idType", "INTEGER", true, 0, null, 1));
                _columnsDbAlbum.put("lastModified", new i.u.e0.c.a("lastModified", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbAlbum = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbAlbum = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbAlbum = new i.u.e0.c("DbAlbum", _columnsDbAlbum, _foreignKeysDbAlbum, _indicesDbAlbum);
                final i.u.e0.c _existingDbAlbum = i.u.e0.c.a(_db, "DbAlbum");
                if (!_infoDbAlbum.equals(_existingDbAlbum)) {
                    return new w_2.b(false, "DbAlbum(cn.lorriren.repository.persistent.DbAlbum).\n"
                            + " Expected:\n" + _infoDbAlbum + "\n"
                            + " Found:\n" + _existingDbAlbum);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbFace = new HashMap<String, i.u.e0.c.a>(14);
                _columnsDbFace.put("faceId", new i.u.e0.c.a("faceId", "INTEGER", true, 1, null, 1));
                _columnsDbFace.put("asset_id", new i.u.e0.c.a("asset_id", "TEXT", false, 0, null, 1));
                _columnsDbFace.put("videoFrame", new i.u.e0.c.a("videoFrame", "INTEGER", true, 0, null, 1));
                _columnsDbFace.put("yaw", new i.u.e0.c.a("yaw", "REAL", true, 0, null, 1));
                _columnsDbFace.put("pitch", new i.u.e0.c.a("pitch", "REAL", true, 0, null, 1));
                _columnsDbFace.put("roll", new i.u.e0.c.a("roll", "REAL", true, 0, null, 1));
                _columnsDbFace.put("realFaceProb", new i.u.e0.c.a("realFaceProb", "REAL", true, 0, null, 1));
                _columnsDbFace.put("quality", new i.u.e0.c.a("quality", "REAL", true, 0, null, 1));
                _columnsDbFace.put("happyScore", new i.u.e0.c.a("happyScore", "REAL", true, 0, null, 1));
                _columnsDbFace.put("data", new i.u.e0.c.a("data", "BLOB", false, 0, null, 1));
                _columnsDbFace.put("left", new i.u.e0.c.a("left", "REAL", false, 0, null, 1));
                _columnsDbFace.put("right", new i.u.e0.c.a("right", "REAL", false, 0, null, 1));
                _columnsDbFace.put("top", new i.u.e0.c.a("top", "REAL", false, 0, null, 1));
                _columnsDbFace.put("bottom", new i.u.e0.c.a("bottom", "REAL", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbFace = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbFace = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbFace = new i.u.e0.c("DbFace", _columnsDbFace, _foreignKeysDbFace, _indicesDbFace);
                final i.u.e0.c _existingDbFace = i.u.e0.c.a(_db, "DbFace");
                if (!_infoDbFace.equals(_existingDbFace)) {
                    return new w_2.b(false, "DbFace(cn.lorriren.repository.persistent.DbFace).\n"
                            + " Expected:\n" + _infoDbFace + "\n"
                            + " Found:\n" + _existingDbFace);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbCvRecord = new HashMap<String, i.u.e0.c.a>(8);
                _columnsDbCvRecord.put("assetId", new i.u.e0.c.a("assetId", "TEXT", true, 1, null, 1));
                _columnsDbCvRecord.put("isBitmapDecodeNull", new i.u.e0.c.a("isBitmapDecodeNull", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("isPorn", new i.u.e0.c.a("isPorn", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("isSimilarity", new i.u.e0.c.a("isSimilarity", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("cloudFaceVersion", new i.u.e0.c.a("cloudFaceVersion", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("cloudOcrVersion", new i.u.e0.c.a("cloudOcrVersion", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("localFaceVersion", new i.u.e0.c.a("localFaceVersion", "INTEGER", true, 0, null, 1));
                _columnsDbCvRecord.put("localC1Version", new i.u.e0.c.a("localC1Version", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbCvRecord = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbCvRecord = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbCvRecord = new i.u.e0.c("DbCvRecord", _columnsDbCvRecord, _foreignKeysDbCvRecord, _indicesDbCvRecord);
                final i.u.e0.c _existingDbCvRecord = i.u.e0.c.a(_db, "DbCvRecord");
                if (!_infoDbCvRecord.equals(_existingDbCvRecord)) {
                    return new w_2.b(false, "DbCvRecord(cn.lorriren.repository.persistent.DbCvRecord).\n"
                            + " Expected:\n" + _infoDbCvRecord + "\n"
                            + " Found:\n" + _existingDbCvRecord);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbCluster = new HashMap<String, i.u.e0.c.a>(9);
                _columnsDbCluster.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsDbCluster.put("coverFaceId", new i.u.e0.c.a("coverFaceId", "INTEGER", true, 0, null, 1));
                _columnsDbCluster.put("coverAssetId", new i.u.e0.c.a("coverAssetId", "TEXT", false, 0, null, 1));
                _columnsDbCluster.put("coverUri", new i.u.e0.c.a("coverUri", "TEXT", false, 0, null, 1));
                _columnsDbCluster.put("left", new i.u.e0.c.a("left", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("right", new i.u.e0.c.a("right", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("top", new i.u.e0.c.a("top", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("bottom", new i.u.e0.c.a("bottom", "REAL", false, 0, null, 1));
                _columnsDbCluster.put("center", new i.u.e0.c.a("center", "BLOB", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbCluster = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbCluster = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbCluster = new i.u.e0.c("DbCluster", _columnsDbCluster, _foreignKeysDbCluster, _indicesDbCluster);
                final i.u.e0.c _existingDbCluster = i.u.e0.c.a(_db, "DbCluster");
                if (!_infoDbCluster.equals(_existingDbCluster)) {
                    return new w_2.b(false, "DbCluster(cn.lorriren.repository.persistent.DbCluster).\n"
                            + " Expected:\n" + _infoDbCluster + "\n"
                            + " Found:\n" + _existingDbCluster);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbTag = new HashMap<String, i.u.e0.c.a>(3);
                _columnsDbTag.put("tag_id", new i.u.e0.c.a("tag_id", "INTEGER", true, 1, null, 1));
                _columnsDbTag.put("name", new i.u.e0.c.a("name", "TEXT", false, 0, null, 1));
                _columnsDbTag.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbTag = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbTag = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbTag = new i.u.e0.c("DbTag", _columnsDbTag, _foreignKeysDbTag, _indicesDbTag);
                final i.u.e0.c _existingDbTag = i.u.e0.c.a(_db, "DbTag");
                if (!_infoDbTag.equals(_existingDbTag)) {
                    return new w_2.b(false, "DbTag(cn.lorriren.repository.persistent.DbTag).\n"
                            + " Expected:\n" + _infoDbTag + "\n"
                            + " Found:\n" + _existingDbTag);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbPeopleMark = new HashMap<String, i.u.e0.c.a>(7);
                _columnsDbPeopleMark.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsDbPeopleMark.put("name", new i.u.e0.c.a("name", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("coverImage", new i.u.e0.c.a("coverImage", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("relation", new i.u.e0.c.a("relation", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("status", new i.u.e0.c.a("status", "INTEGER", true, 0, null, 1));
                _columnsDbPeopleMark.put("centers", new i.u.e0.c.a("centers", "TEXT", false, 0, null, 1));
                _columnsDbPeopleMark.put("clusters", new i.u.e0.c.a("clusters", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbPeopleMark = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbPeopleMark = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbPeopleMark = new i.u.e0.c("DbPeopleMark", _columnsDbPeopleMark, _foreignKeysDbPeopleMark, _indicesDbPeopleMark);
                final i.u.e0.c _existingDbPeopleMark = i.u.e0.c.a(_db, "DbPeopleMark");
                if (!_infoDbPeopleMark.equals(_existingDbPeopleMark)) {
                    return new w_2.b(false, "DbPeopleMark(cn.lorriren.repository.persistent.DbPeopleMark).\n"
                            + " Expected:\n" + _infoDbPeopleMark + "\n"
                            + " Found:\n" + _existingDbPeopleMark);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbFaceCluster = new HashMap<String, i.u.e0.c.a>(2);
                // Key positions 1 and 2 match PRIMARY KEY(`faceId`, `clusterId`). Swapping the
                // order in either place makes validation fail.
                _columnsDbFaceCluster.put("faceId", new i.u.e0.c.a("faceId", "INTEGER", true, 1, null, 1));
                _columnsDbFaceCluster.put("clusterId", new i.u.e0.c.a("clusterId", "INTEGER", true, 2, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbFaceCluster = new HashSet<i.u.e0.c.b>(1);
                // Read against the CREATE statement, the two action strings come in the order
                // on-delete then on-update. Here both are CASCADE, matching ON UPDATE CASCADE ON
                // DELETE CASCADE.
                _foreignKeysDbFaceCluster.add(new i.u.e0.c.b("DbCluster", "CASCADE", "CASCADE", Arrays.asList("clusterId"), Arrays.asList("id")));
                final HashSet<i.u.e0.c.d> _indicesDbFaceCluster = new HashSet<i.u.e0.c.d>(1);
                _indicesDbFaceCluster.add(new i.u.e0.c.d("index_DbFaceCluster_clusterId", false, Arrays.asList("clusterId")));
                final i.u.e0.c _infoDbFaceCluster = new i.u.e0.c("DbFaceCluster", _columnsDbFaceCluster, _foreignKeysDbFaceCluster, _indicesDbFaceCluster);
                final i.u.e0.c _existingDbFaceCluster = i.u.e0.c.a(_db, "DbFaceCluster");
                if (!_infoDbFaceCluster.equals(_existingDbFaceCluster)) {
                    return new w_2.b(false, "DbFaceCluster(cn.lorriren.repository.persistent.DbFaceCluster).\n"
                            + " Expected:\n" + _infoDbFaceCluster + "\n"
                            + " Found:\n" + _existingDbFaceCluster);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbLocation = new HashMap<String, i.u.e0.c.a>(7);
                _columnsDbLocation.put("id", new i.u.e0.c.a("id", "TEXT", true, 1, null, 1));
                _columnsDbLocation.put("country", new i.u.e0.c.a("country", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("province", new i.u.e0.c.a("province", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("city", new i.u.e0.c.a("city", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("district", new i.u.e0.c.a("district", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("street", new i.u.e0.c.a("street", "TEXT", false, 0, null, 1));
                _columnsDbLocation.put("business", new i.u.e0.c.a("business", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbLocation = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbLocation = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbLocation = new i.u.e0.c("DbLocation", _columnsDbLocation, _foreignKeysDbLocation, _indicesDbLocation);
                final i.u.e0.c _existingDbLocation = i.u.e0.c.a(_db, "DbLocation");
                if (!_infoDbLocation.equals(_existingDbLocation)) {
                    return new w_2.b(false, "DbLocation(cn.lorriren.repository.persistent.DbLocation).\n"
                            + " Expected:\n" + _infoDbLocation + "\n"
                            + " Found:\n" + _existingDbLocation);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbMoment = new HashMap<String, i.u.e0.c.a>(20);
                _columnsDbMoment.put("id", new i.u.e0.c.a("id", "TEXT", true, 1, null, 1));
                _columnsDbMoment.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("composeType", new i.u.e0.c.a("composeType", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("cover", new i.u.e0.c.a("cover", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("coverPath", new i.u.e0.c.a("coverPath", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("title", new i.u.e0.c.a("title", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("briefTitle", new i.u.e0.c.a("briefTitle", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("subTitle", new i.u.e0.c.a("subTitle", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("assets", new i.u.e0.c.a("assets", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("assetsPath", new i.u.e0.c.a("assetsPath", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("priority", new i.u.e0.c.a("priority", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("assetOrderBy", new i.u.e0.c.a("assetOrderBy", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("updateTime", new i.u.e0.c.a("updateTime", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("lastedContentTime", new i.u.e0.c.a("lastedContentTime", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("createTime", new i.u.e0.c.a("createTime", "INTEGER", true, 0, null, 1));
                _columnsDbMoment.put("country", new i.u.e0.c.a("country", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("province", new i.u.e0.c.a("province", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("city", new i.u.e0.c.a("city", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("person", new i.u.e0.c.a("person", "TEXT", false, 0, null, 1));
                _columnsDbMoment.put("version", new i.u.e0.c.a("version", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbMoment = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbMoment = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbMoment = new i.u.e0.c("DbMoment", _columnsDbMoment, _foreignKeysDbMoment, _indicesDbMoment);
                final i.u.e0.c _existingDbMoment = i.u.e0.c.a(_db, "DbMoment");
                if (!_infoDbMoment.equals(_existingDbMoment)) {
                    return new w_2.b(false, "DbMoment(cn.lorriren.repository.persistent.DbMoment).\n"
                            + " Expected:\n" + _infoDbMoment + "\n"
                            + " Found:\n" + _existingDbMoment);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbSearchIndex = new HashMap<String, i.u.e0.c.a>(1);
                _columnsDbSearchIndex.put("id", new i.u.e0.c.a("id", "TEXT", true, 1, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbSearchIndex = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbSearchIndex = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbSearchIndex = new i.u.e0.c("DbSearchIndex", _columnsDbSearchIndex, _foreignKeysDbSearchIndex, _indicesDbSearchIndex);
                final i.u.e0.c _existingDbSearchIndex = i.u.e0.c.a(_db, "DbSearchIndex");
                if (!_infoDbSearchIndex.equals(_existingDbSearchIndex)) {
                    return new w_2.b(false, "DbSearchIndex(cn.lorriren.repository.persistent.DbSearchIndex).\n"
                            + " Expected:\n" + _infoDbSearchIndex + "\n"
                            + " Found:\n" + _existingDbSearchIndex);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbSimilarityFeature = new HashMap<String, i.u.e0.c.a>(2);
                _columnsDbSimilarityFeature.put("assetId", new i.u.e0.c.a("assetId", "TEXT", true, 1, null, 1));
                _columnsDbSimilarityFeature.put("feature", new i.u.e0.c.a("feature", "BLOB", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbSimilarityFeature = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbSimilarityFeature = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbSimilarityFeature = new i.u.e0.c("DbSimilarityFeature", _columnsDbSimilarityFeature, _foreignKeysDbSimilarityFeature, _indicesDbSimilarityFeature);
                final i.u.e0.c _existingDbSimilarityFeature = i.u.e0.c.a(_db, "DbSimilarityFeature");
                if (!_infoDbSimilarityFeature.equals(_existingDbSimilarityFeature)) {
                    return new w_2.b(false, "DbSimilarityFeature(cn.lorriren.repository.persistent.DbSimilarityFeature).\n"
                            + " Expected:\n" + _infoDbSimilarityFeature + "\n"
                            + " Found:\n" + _existingDbSimilarityFeature);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbSyncAction = new HashMap<String, i.u.e0.c.a>(6);
                // The AUTOINCREMENT key is still described as an INTEGER NOT NULL column at key
                // position 1. The description has no separate flag for autoincrement.
                _columnsDbSyncAction.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsDbSyncAction.put("sync", new i.u.e0.c.a("sync", "INTEGER", true, 0, null, 1));
                _columnsDbSyncAction.put("action", new i.u.e0.c.a("action", "TEXT", false, 0, null, 1));
                _columnsDbSyncAction.put("params", new i.u.e0.c.a("params", "TEXT", false, 0, null, 1));
                _columnsDbSyncAction.put("createdAt", new i.u.e0.c.a("createdAt", "INTEGER", true, 0, null, 1));
                _columnsDbSyncAction.put("operateSize", new i.u.e0.c.a("operateSize", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbSyncAction = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbSyncAction = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbSyncAction = new i.u.e0.c("DbSyncAction", _columnsDbSyncAction, _foreignKeysDbSyncAction, _indicesDbSyncAction);
                final i.u.e0.c _existingDbSyncAction = i.u.e0.c.a(_db, "DbSyncAction");
                if (!_infoDbSyncAction.equals(_existingDbSyncAction)) {
                    return new w_2.b(false, "DbSyncAction(cn.lorriren.repository.persistent.DbSyncAction).\n"
                            + " Expected:\n" + _infoDbSyncAction + "\n"
                            + " Found:\n" + _existingDbSyncAction);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbBackupTask = new HashMap<String, i.u.e0.c.a>(5);
                _columnsDbBackupTask.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsDbBackupTask.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbBackupTask.put("state", new i.u.e0.c.a("state", "INTEGER", true, 0, null, 1));
                _columnsDbBackupTask.put("holdReason", new i.u.e0.c.a("holdReason", "INTEGER", true, 0, null, 1));
                _columnsDbBackupTask.put("event", new i.u.e0.c.a("event", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbBackupTask = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbBackupTask = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbBackupTask = new i.u.e0.c("DbBackupTask", _columnsDbBackupTask, _foreignKeysDbBackupTask, _indicesDbBackupTask);
                final i.u.e0.c _existingDbBackupTask = i.u.e0.c.a(_db, "DbBackupTask");
                if (!_infoDbBackupTask.equals(_existingDbBackupTask)) {
                    return new w_2.b(false, "DbBackupTask(cn.lorriren.repository.persistent.DbBackupTask).\n"
                            + " Expected:\n" + _infoDbBackupTask + "\n"
                            + " Found:\n" + _existingDbBackupTask);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbBackupItem = new HashMap<String, i.u.e0.c.a>(5);
                _columnsDbBackupItem.put("assetId", new i.u.e0.c.a("assetId", "TEXT", true, 1, null, 1));
                _columnsDbBackupItem.put("resourcePath", new i.u.e0.c.a("resourcePath", "TEXT", false, 0, null, 1));
                _columnsDbBackupItem.put("state", new i.u.e0.c.a("state", "INTEGER", true, 0, null, 1));
                _columnsDbBackupItem.put("errorCode", new i.u.e0.c.a("errorCode", "INTEGER", true, 0, null, 1));
                _columnsDbBackupItem.put("errMsg", new i.u.e0.c.a("errMsg", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbBackupItem = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbBackupItem = new HashSet<i.u.e0.c.d>(1);
                _indicesDbBackupItem.add(new i.u.e0.c.d("index_DbBackupItem_state", false, Arrays.asList("state")));
                final i.u.e0.c _infoDbBackupItem = new i.u.e0.c("DbBackupItem", _columnsDbBackupItem, _foreignKeysDbBackupItem, _indicesDbBackupItem);
                final i.u.e0.c _existingDbBackupItem = i.u.e0.c.a(_db, "DbBackupItem");
                if (!_infoDbBackupItem.equals(_existingDbBackupItem)) {
                    return new w_2.b(false, "DbBackupItem(cn.lorriren.repository.persistent.DbBackupItem).\n"
                            + " Expected:\n" + _infoDbBackupItem + "\n"
                            + " Found:\n" + _existingDbBackupItem);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbBackupItemRelation = new HashMap<String, i.u.e0.c.a>(2);
                // taskId is key position 1 and assetId is position 2, following PRIMARY
                // KEY(`taskId`, `assetId`).
                _columnsDbBackupItemRelation.put("taskId", new i.u.e0.c.a("taskId", "INTEGER", true, 1, null, 1));
                _columnsDbBackupItemRelation.put("assetId", new i.u.e0.c.a("assetId", "TEXT", true, 2, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbBackupItemRelation = new HashSet<i.u.e0.c.b>(2);
                // Delete is CASCADE and update is NO ACTION, matching the clauses in the CREATE
                // statement for taskId. Reversing the two strings would fail validation.
                _foreignKeysDbBackupItemRelation.add(new i.u.e0.c.b("DbBackupTask", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("id")));
                // The same pair of actions applies to the assetId reference, which points at
                // DbBackupItem.assetId.
                _foreignKeysDbBackupItemRelation.add(new i.u.e0.c.b("DbBackupItem", "CASCADE", "NO ACTION", Arrays.asList("assetId"), Arrays.asList("assetId")));
                final HashSet<i.u.e0.c.d> _indicesDbBackupItemRelation = new HashSet<i.u.e0.c.d>(1);
                _indicesDbBackupItemRelation.add(new i.u.e0.c.d("index_DbBackupItemRelation_assetId", false, Arrays.asList("assetId")));
                final i.u.e0.c _infoDbBackupItemRelation = new i.u.e0.c("DbBackupItemRelation", _columnsDbBackupItemRelation, _foreignKeysDbBackupItemRelation, _indicesDbBackupItemRelation);
                final i.u.e0.c _existingDbBackupItemRelation = i.u.e0.c.a(_db, "DbBackupItemRelation");
                if (!_infoDbBackupItemRelation.equals(_existingDbBackupItemRelation)) {
                    return new w_2.b(false, "DbBackupItemRelation(cn.lorriren.repository.persistent.DbBackupItemRelation).\n"
                            + " Expected:\n" + _infoDbBackupItemRelation + "\n"
                            + " Found:\n" + _existingDbBackupItemRelation);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbGifMoment = new HashMap<String, i.u.e0.c.a>(7);
                _columnsDbGifMoment.put("id", new i.u.e0.c.a("id", "TEXT", true, 1, null, 1));
                _columnsDbGifMoment.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("assets", new i.u.e0.c.a("assets", "TEXT", false, 0, null, 1));
                _columnsDbGifMoment.put("contentTime", new i.u.e0.c.a("contentTime", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("width", new i.u.e0.c.a("width", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("height", new i.u.e0.c.a("height", "INTEGER", true, 0, null, 1));
                _columnsDbGifMoment.put("hasCover", new i.u.e0.c.a("hasCover", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbGifMoment = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbGifMoment = new HashSet<i.u.e0.c.d>(1);
                _indicesDbGifMoment.add(new i.u.e0.c.d("index_DbGifMoment_contentTime", false, Arrays.asList("contentTime")));
                final i.u.e0.c _infoDbGifMoment = new i.u.e0.c("DbGifMoment", _columnsDbGifMoment, _foreignKeysDbGifMoment, _indicesDbGifMoment);
                final i.u.e0.c _existingDbGifMoment = i.u.e0.c.a(_db, "DbGifMoment");
                if (!_infoDbGifMoment.equals(_existingDbGifMoment)) {
                    return new w_2.b(false, "DbGifMoment(cn.lorriren.repository.persistent.DbGifMoment).\n"
                            + " Expected:\n" + _infoDbGifMoment + "\n"
                            + " Found:\n" + _existingDbGifMoment);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbAutoBackup = new HashMap<String, i.u.e0.c.a>(3);
                _columnsDbAutoBackup.put("id", new i.u.e0.c.a("id", "TEXT", true, 1, null, 1));
                _columnsDbAutoBackup.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbAutoBackup.put("autoBackup", new i.u.e0.c.a("autoBackup", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbAutoBackup = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbAutoBackup = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbAutoBackup = new i.u.e0.c("DbAutoBackup", _columnsDbAutoBackup, _foreignKeysDbAutoBackup, _indicesDbAutoBackup);
                final i.u.e0.c _existingDbAutoBackup = i.u.e0.c.a(_db, "DbAutoBackup");
                if (!_infoDbAutoBackup.equals(_existingDbAutoBackup)) {
                    return new w_2.b(false, "DbAutoBackup(cn.lorriren.repository.persistent.DbAutoBackup).\n"
                            + " Expected:\n" + _infoDbAutoBackup + "\n"
                            + " Found:\n" + _existingDbAutoBackup);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbUserState = new HashMap<String, i.u.e0.c.a>(2);
                _columnsDbUserState.put("key", new i.u.e0.c.a("key", "TEXT", true, 1, null, 1));
                _columnsDbUserState.put("value", new i.u.e0.c.a("value", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbUserState = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbUserState = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbUserState = new i.u.e0.c("DbUserState", _columnsDbUserState, _foreignKeysDbUserState, _indicesDbUserState);
                final i.u.e0.c _existingDbUserState = i.u.e0.c.a(_db, "DbUserState");
                if (!_infoDbUserState.equals(_existingDbUserState)) {
                    return new w_2.b(false, "DbUserState(cn.lorriren.repository.DbUserState).\n"
                            + " Expected:\n" + _infoDbUserState + "\n"
                            + " Found:\n" + _existingDbUserState);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbPhotoLibWhiteList = new HashMap<String, i.u.e0.c.a>(3);
                _columnsDbPhotoLibWhiteList.put("key", new i.u.e0.c.a("key", "TEXT", true, 1, null, 1));
                _columnsDbPhotoLibWhiteList.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbPhotoLibWhiteList.put("showInLib", new i.u.e0.c.a("showInLib", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbPhotoLibWhiteList = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbPhotoLibWhiteList = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbPhotoLibWhiteList = new i.u.e0.c("DbPhotoLibWhiteList", _columnsDbPhotoLibWhiteList, _foreignKeysDbPhotoLibWhiteList, _indicesDbPhotoLibWhiteList);
                final i.u.e0.c _existingDbPhotoLibWhiteList = i.u.e0.c.a(_db, "DbPhotoLibWhiteList");
                if (!_infoDbPhotoLibWhiteList.equals(_existingDbPhotoLibWhiteList)) {
                    return new w_2.b(false, "DbPhotoLibWhiteList(cn.lorriren.repository.persistent.DbPhotoLibWhiteList).\n"
                            + " Expected:\n" + _infoDbPhotoLibWhiteList + "\n"
                            + " Found:\n" + _existingDbPhotoLibWhiteList);
                }
                // 25 columns. Every REAL and INTEGER column here is NOT NULL, so a value must be
                // written for each, for example latitude and longitude.
                final HashMap<String, i.u.e0.c.a> _columnsDbAssetExtra = new HashMap<String, i.u.e0.c.a>(25);
                _columnsDbAssetExtra.put("assetId", new i.u.e0.c.a("assetId", "TEXT", true, 1, null, 1));
                _columnsDbAssetExtra.put("faceScore", new i.u.e0.c.a("faceScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("qualityScore", new i.u.e0.c.a("qualityScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("sharpnessScore", new i.u.e0.c.a("sharpnessScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("totalScore", new i.u.e0.c.a("totalScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("meaninglessScore", new i.u.e0.c.a("meaninglessScore", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("isPorn", new i.u.e0.c.a("isPorn", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("hasBigBrother", new i.u.e0.c.a("hasBigBrother", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("internalAsset", new i.u.e0.c.a("internalAsset", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("similarId", new i.u.e0.c.a("similarId", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("manufacturer", new i.u.e0.c.a("manufacturer", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("model", new i.u.e0.c.a("model", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("fNumber", new i.u.e0.c.a("fNumber", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("exposureTime", new i.u.e0.c.a("exposureTime", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("iso", new i.u.e0.c.a("iso", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("focalLength", new i.u.e0.c.a("focalLength", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("flash", new i.u.e0.c.a("flash", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("sourcePath", new i.u.e0.c.a("sourcePath", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("creator", new i.u.e0.c.a("creator", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("cloudFaceFeatureVersion", new i.u.e0.c.a("cloudFaceFeatureVersion", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("cloudC1Version", new i.u.e0.c.a("cloudC1Version", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("cloudOcrVersion", new i.u.e0.c.a("cloudOcrVersion", "INTEGER", true, 0, null, 1));
                _columnsDbAssetExtra.put("ocr", new i.u.e0.c.a("ocr", "TEXT", false, 0, null, 1));
                _columnsDbAssetExtra.put("latitude", new i.u.e0.c.a("latitude", "REAL", true, 0, null, 1));
                _columnsDbAssetExtra.put("longitude", new i.u.e0.c.a("longitude", "REAL", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbAssetExtra = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbAssetExtra = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbAssetExtra = new i.u.e0.c("DbAssetExtra", _columnsDbAssetExtra, _foreignKeysDbAssetExtra, _indicesDbAssetExtra);
                final i.u.e0.c _existingDbAssetExtra = i.u.e0.c.a(_db, "DbAssetExtra");
                if (!_infoDbAssetExtra.equals(_existingDbAssetExtra)) {
                    return new w_2.b(false, "DbAssetExtra(cn.lorriren.repository.persistent.DbAssetExtra).\n"
                            + " Expected:\n" + _infoDbAssetExtra + "\n"
                            + " Found:\n" + _existingDbAssetExtra);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbDownloadItem = new HashMap<String, i.u.e0.c.a>(7);
                // assetId is nullable and outside the key (false, 0), while requestId is key
                // position 1 even though it is listed third. Key position follows the PRIMARY KEY
                // clause, not column order.
                _columnsDbDownloadItem.put("assetId", new i.u.e0.c.a("assetId", "TEXT", false, 0, null, 1));
                _columnsDbDownloadItem.put("downloadId", new i.u.e0.c.a("downloadId", "INTEGER", true, 0, null, 1));
                _columnsDbDownloadItem.put("requestId", new i.u.e0.c.a("requestId", "INTEGER", true, 1, null, 1));
                // sourcePath is a TEXT column that is still NOT NULL, unlike most TEXT columns in
                // this schema.
                _columnsDbDownloadItem.put("sourcePath", new i.u.e0.c.a("sourcePath", "TEXT", true, 0, null, 1));
                _columnsDbDownloadItem.put("state", new i.u.e0.c.a("state", "INTEGER", true, 0, null, 1));
                _columnsDbDownloadItem.put("errCode", new i.u.e0.c.a("errCode", "INTEGER", true, 0, null, 1));
                _columnsDbDownloadItem.put("errMsg", new i.u.e0.c.a("errMsg", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbDownloadItem = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbDownloadItem = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbDownloadItem = new i.u.e0.c("DbDownloadItem", _columnsDbDownloadItem, _foreignKeysDbDownloadItem, _indicesDbDownloadItem);
                final i.u.e0.c _existingDbDownloadItem = i.u.e0.c.a(_db, "DbDownloadItem");
                if (!_infoDbDownloadItem.equals(_existingDbDownloadItem)) {
                    return new w_2.b(false, "DbDownloadItem(cn.lorriren.repository.persistent.DbDownloadItem).\n"
                            + " Expected:\n" + _infoDbDownloadItem + "\n"
                            + " Found:\n" + _existingDbDownloadItem);
                }
                // 22 columns. previewAssets is the last nullable TEXT column and the key is id at
                // position 1.
                final HashMap<String, i.u.e0.c.a> _columnsDbSpace = new HashMap<String, i.u.e0.c.a>(22);
                _columnsDbSpace.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsDbSpace.put("owner_id", new i.u.e0.c.a("owner_id", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("name", new i.u.e0.c.a("name", "TEXT", false, 0, null, 1));
                _columnsDbSpace.put("nickname", new i.u.e0.c.a("nickname", "TEXT", false, 0, null, 1));
                _columnsDbSpace.put("level", new i.u.e0.c.a("level", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("avatar_url", new i.u.e0.c.a("avatar_url", "TEXT", false, 0, null, 1));
                _columnsDbSpace.put("created_at", new i.u.e0.c.a("created_at", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("deleted", new i.u.e0.c.a("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("members", new i.u.e0.c.a("members", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("assets_size", new i.u.e0.c.a("assets_size", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("pin", new i.u.e0.c.a("pin", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("pinAt", new i.u.e0.c.a("pinAt", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("mute", new i.u.e0.c.a("mute", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("unread", new i.u.e0.c.a("unread", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("unread_all", new i.u.e0.c.a("unread_all", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("quota", new i.u.e0.c.a("quota", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("usage", new i.u.e0.c.a("usage", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("update_time", new i.u.e0.c.a("update_time", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("permission_add_activity", new i.u.e0.c.a("permission_add_activity", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("joinApplyPermission", new i.u.e0.c.a("joinApplyPermission", "INTEGER", true, 0, null, 1));
                _columnsDbSpace.put("previewAssets", new i.u.e0.c.a("previewAssets", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbSpace = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbSpace = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbSpace = new i.u.e0.c("DbSpace", _columnsDbSpace, _foreignKeysDbSpace, _indicesDbSpace);
                final i.u.e0.c _existingDbSpace = i.u.e0.c.a(_db, "DbSpace");
                if (!_infoDbSpace.equals(_existingDbSpace)) {
                    return new w_2.b(false, "DbSpace(cn.lorriren.repository.persistent.space.DbSpace).\n"
                            + " Expected:\n" + _infoDbSpace + "\n"
                            + " Found:\n" + _existingDbSpace);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbSpaceMember = new HashMap<String, i.u.e0.c.a>(7);
                _columnsDbSpaceMember.put("user_id", new i.u.e0.c.a("user_id", "INTEGER", true, 1, null, 1));
                _columnsDbSpaceMember.put("nickname", new i.u.e0.c.a("nickname", "TEXT", false, 0, null, 1));
                _columnsDbSpaceMember.put("avatar_fid", new i.u.e0.c.a("avatar_fid", "TEXT", false, 0, null, 1));
                _columnsDbSpaceMember.put("level", new i.u.e0.c.a("level", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceMember.put("create_at", new i.u.e0.c.a("create_at", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceMember.put("deleted", new i.u.e0.c.a("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceMember.put("membership", new i.u.e0.c.a("membership", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbSpaceMember = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbSpaceMember = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbSpaceMember = new i.u.e0.c("DbSpaceMember", _columnsDbSpaceMember, _foreignKeysDbSpaceMember, _indicesDbSpaceMember);
                final i.u.e0.c _existingDbSpaceMember = i.u.e0.c.a(_db, "DbSpaceMember");
                if (!_infoDbSpaceMember.equals(_existingDbSpaceMember)) {
                    return new w_2.b(false, "DbSpaceMember(cn.lorriren.repository.persistent.space.DbSpaceMember).\n"
                            + " Expected:\n" + _infoDbSpaceMember + "\n"
                            + " Found:\n" + _existingDbSpaceMember);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbPkg = new HashMap<String, i.u.e0.c.a>(6);
                _columnsDbPkg.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                // pkgKey, meta and assets are TEXT columns and also NOT NULL, matching the CREATE
                // statement.
                _columnsDbPkg.put("pkgKey", new i.u.e0.c.a("pkgKey", "TEXT", true, 0, null, 1));
                _columnsDbPkg.put("meta", new i.u.e0.c.a("meta", "TEXT", true, 0, null, 1));
                _columnsDbPkg.put("assets", new i.u.e0.c.a("assets", "TEXT", true, 0, null, 1));
                _columnsDbPkg.put("status", new i.u.e0.c.a("status", "INTEGER", true, 0, null, 1));
                _columnsDbPkg.put("completeAt", new i.u.e0.c.a("completeAt", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbPkg = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbPkg = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbPkg = new i.u.e0.c("DbPkg", _columnsDbPkg, _foreignKeysDbPkg, _indicesDbPkg);
                final i.u.e0.c _existingDbPkg = i.u.e0.c.a(_db, "DbPkg");
                if (!_infoDbPkg.equals(_existingDbPkg)) {
                    return new w_2.b(false, "DbPkg(cn.lorriren.repository.persistent.DbPkg).\n"
                            + " Expected:\n" + _infoDbPkg + "\n"
                            + " Found:\n" + _existingDbPkg);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbSpaceActivity = new HashMap<String, i.u.e0.c.a>(8);
                _columnsDbSpaceActivity.put("activityId", new i.u.e0.c.a("activityId", "INTEGER", true, 1, null, 1));
                _columnsDbSpaceActivity.put("creator_id", new i.u.e0.c.a("creator_id", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("created_at", new i.u.e0.c.a("created_at", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("caption", new i.u.e0.c.a("caption", "TEXT", false, 0, null, 1));
                _columnsDbSpaceActivity.put("likes", new i.u.e0.c.a("likes", "TEXT", false, 0, null, 1));
                _columnsDbSpaceActivity.put("deleted", new i.u.e0.c.a("deleted", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceActivity.put("tagId", new i.u.e0.c.a("tagId", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbSpaceActivity = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbSpaceActivity = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbSpaceActivity = new i.u.e0.c("DbSpaceActivity", _columnsDbSpaceActivity, _foreignKeysDbSpaceActivity, _indicesDbSpaceActivity);
                final i.u.e0.c _existingDbSpaceActivity = i.u.e0.c.a(_db, "DbSpaceActivity");
                if (!_infoDbSpaceActivity.equals(_existingDbSpaceActivity)) {
                    return new w_2.b(false, "DbSpaceActivity(cn.lorriren.repository.persistent.space.DbSpaceActivity).\n"
                            + " Expected:\n" + _infoDbSpaceActivity + "\n"
                            + " Found:\n" + _existingDbSpaceActivity);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbSpaceComment = new HashMap<String, i.u.e0.c.a>(6);
                _columnsDbSpaceComment.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsDbSpaceComment.put("activityId", new i.u.e0.c.a("activityId", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("spaceId", new i.u.e0.c.a("spaceId", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("creatorId", new i.u.e0.c.a("creatorId", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("replyTo", new i.u.e0.c.a("replyTo", "INTEGER", true, 0, null, 1));
                _columnsDbSpaceComment.put("content", new i.u.e0.c.a("content", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbSpaceComment = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbSpaceComment = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbSpaceComment = new i.u.e0.c("DbSpaceComment", _columnsDbSpaceComment, _foreignKeysDbSpaceComment, _indicesDbSpaceComment);
                final i.u.e0.c _existingDbSpaceComment = i.u.e0.c.a(_db, "DbSpaceComment");
                if (!_infoDbSpaceComment.equals(_existingDbSpaceComment)) {
                    return new w_2.b(false, "DbSpaceComment(cn.lorriren.repository.persistent.space.DbSpaceComment).\n"
                            + " Expected:\n" + _infoDbSpaceComment + "\n"
                            + " Found:\n" + _existingDbSpaceComment);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbImportedPath = new HashMap<String, i.u.e0.c.a>(1);
                _columnsDbImportedPath.put("filePath", new i.u.e0.c.a("filePath", "TEXT", true, 1, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbImportedPath = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbImportedPath = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbImportedPath = new i.u.e0.c("DbImportedPath", _columnsDbImportedPath, _foreignKeysDbImportedPath, _indicesDbImportedPath);
                final i.u.e0.c _existingDbImportedPath = i.u.e0.c.a(_db, "DbImportedPath");
                if (!_infoDbImportedPath.equals(_existingDbImportedPath)) {
                    return new w_2.b(false, "DbImportedPath(cn.lorriren.repository.persistent.DbImportedPath).\n"
                            + " Expected:\n" + _infoDbImportedPath + "\n"
                            + " Found:\n" + _existingDbImportedPath);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbActivityAsset = new HashMap<String, i.u.e0.c.a>(4);
                _columnsDbActivityAsset.put("activityId", new i.u.e0.c.a("activityId", "INTEGER", true, 1, null, 1));
                // cloudId is key position 2, after activityId, following PRIMARY KEY(`activityId`,
                // `cloudId`).
                _columnsDbActivityAsset.put("cloudId", new i.u.e0.c.a("cloudId", "INTEGER", true, 2, null, 1));
                _columnsDbActivityAsset.put("assetId", new i.u.e0.c.a("assetId", "TEXT", false, 0, null, 1));
                _columnsDbActivityAsset.put("index", new i.u.e0.c.a("index", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbActivityAsset = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbActivityAsset = new HashSet<i.u.e0.c.d>(1);
                // The assetId index is expected here as well. If it is dropped from the CREATE
                // statements but left here, existing databases still pass while fresh ones fail.
                _indicesDbActivityAsset.add(new i.u.e0.c.d("index_DbActivityAsset_assetId", false, Arrays.asList("assetId")));
                final i.u.e0.c _infoDbActivityAsset = new i.u.e0.c("DbActivityAsset", _columnsDbActivityAsset, _foreignKeysDbActivityAsset, _indicesDbActivityAsset);
                final i.u.e0.c _existingDbActivityAsset = i.u.e0.c.a(_db, "DbActivityAsset");
                if (!_infoDbActivityAsset.equals(_existingDbActivityAsset)) {
                    return new w_2.b(false, "DbActivityAsset(cn.lorriren.repository.persistent.space.DbActivityAsset).\n"
                            + " Expected:\n" + _infoDbActivityAsset + "\n"
                            + " Found:\n" + _existingDbActivityAsset);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbPostTask = new HashMap<String, i.u.e0.c.a>(10);
                _columnsDbPostTask.put("id", new i.u.e0.c.a("id", "INTEGER", true, 1, null, 1));
                _columnsDbPostTask.put("state", new i.u.e0.c.a("state", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("fromSpace", new i.u.e0.c.a("fromSpace", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("toSpace", new i.u.e0.c.a("toSpace", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("totalAssets", new i.u.e0.c.a("totalAssets", "TEXT", false, 0, null, 1));
                _columnsDbPostTask.put("caption", new i.u.e0.c.a("caption", "TEXT", false, 0, null, 1));
                _columnsDbPostTask.put("publisherId", new i.u.e0.c.a("publisherId", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("createdAt", new i.u.e0.c.a("createdAt", "INTEGER", true, 0, null, 1));
                _columnsDbPostTask.put("useMobile", new i.u.e0.c.a("useMobile", "INTEGER", true, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbPostTask = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbPostTask = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbPostTask = new i.u.e0.c("DbPostTask", _columnsDbPostTask, _foreignKeysDbPostTask, _indicesDbPostTask);
                final i.u.e0.c _existingDbPostTask = i.u.e0.c.a(_db, "DbPostTask");
                if (!_infoDbPostTask.equals(_existingDbPostTask)) {
                    return new w_2.b(false, "DbPostTask(cn.lorriren.repository.persistent.space.DbPostTask).\n"
                            + " Expected:\n" + _infoDbPostTask + "\n"
                            + " Found:\n" + _existingDbPostTask);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbShortcut = new HashMap<String, i.u.e0.c.a>(7);
                _columnsDbShortcut.put("uri", new i.u.e0.c.a("uri", "TEXT", true, 1, null, 1));
                _columnsDbShortcut.put("type", new i.u.e0.c.a("type", "INTEGER", true, 0, null, 1));
                _columnsDbShortcut.put("name", new i.u.e0.c.a("name", "TEXT", false, 0, null, 1));
                _columnsDbShortcut.put("createTime", new i.u.e0.c.a("createTime", "INTEGER", true, 0, null, 1));
                _columnsDbShortcut.put("idLong", new i.u.e0.c.a("idLong", "INTEGER", true, 0, null, 1));
                _columnsDbShortcut.put("idStrList", new i.u.e0.c.a("idStrList", "TEXT", false, 0, null, 1));
                _columnsDbShortcut.put("idStr", new i.u.e0.c.a("idStr", "TEXT", false, 0, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbShortcut = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbShortcut = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbShortcut = new i.u.e0.c("DbShortcut", _columnsDbShortcut, _foreignKeysDbShortcut, _indicesDbShortcut);
                final i.u.e0.c _existingDbShortcut = i.u.e0.c.a(_db, "DbShortcut");
                if (!_infoDbShortcut.equals(_existingDbShortcut)) {
                    return new w_2.b(false, "DbShortcut(cn.lorriren.repository.persistent.DbShortcut).\n"
                            + " Expected:\n" + _infoDbShortcut + "\n"
                            + " Found:\n" + _existingDbShortcut);
                }
                final HashMap<String, i.u.e0.c.a> _columnsDbAutoShareSubject = new HashMap<String, i.u.e0.c.a>(4);
                // The four key positions, 1 to 4, follow the order toSpaceId, type, idLong, idStr
                // in the PRIMARY KEY clause.
                _columnsDbAutoShareSubject.put("toSpaceId", new i.u.e0.c.a("toSpaceId", "INTEGER", true, 1, null, 1));
                _columnsDbAutoShareSubject.put("type", new i.u.e0.c.a("type", "INTEGER", true, 2, null, 1));
                _columnsDbAutoShareSubject.put("idLong", new i.u.e0.c.a("idLong", "INTEGER", true, 3, null, 1));
                // idStr must be NOT NULL and at key position 4, matching its role in the composite
                // key.
                _columnsDbAutoShareSubject.put("idStr", new i.u.e0.c.a("idStr", "TEXT", true, 4, null, 1));
                final HashSet<i.u.e0.c.b> _foreignKeysDbAutoShareSubject = new HashSet<i.u.e0.c.b>(0);
                final HashSet<i.u.e0.c.d> _indicesDbAutoShareSubject = new HashSet<i.u.e0.c.d>(0);
                final i.u.e0.c _infoDbAutoShareSubject = new i.u.e0.c("DbAutoShareSubject", _columnsDbAutoShareSubject, _foreignKeysDbAutoShareSubject, _indicesDbAutoShareSubject);
                final i.u.e0.c _existingDbAutoShareSubject = i.u.e0.c.a(_db, "DbAutoShareSubject");
                if (!_infoDbAutoShareSubject.equals(_existingDbAutoShareSubject)) {
                    return new w_2.b(false, "DbAutoShareSubject(cn.lorriren.repository.persistent.DbAutoShareSubject).\n"
                            + " Expected:\n" + _infoDbAutoShareSubject + "\n"
                            + " Found:\n" + _existingDbAutoShareSubject);
                }
                // Reached only when all 32 tables matched. No message is attached to success.
                return new w_2.b(true, null);
            }
        }, "790d6bae344edf487c13bf254d091b8b", "b3f8f67130964b3f5bb8e4b8ef8f3457");
        // The context and the name come from the configuration passed in. The name is handed on as
        // given.
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // A context is required to locate and open the database file, so a missing one fails here
        // with a clear message instead of later.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final i.w.a.c.b _sqliteConfig = new i.w.a.c.b(_context, _name, _openCallback, false);
        // The open helper itself is built by the factory held in the configuration, using the
        // callback prepared above.
        return configuration.a.a(_sqliteConfig);
    }

    /**
     * Lists the tables whose changes are tracked. The list must name exactly the 32 entity tables,
     * or writes to a table that is left out will not notify observers. There are no shadow tables
     * and no views, so both maps are empty.
     */
    @Override
    public t_2 createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // room_master_table is deliberately absent: it is not an entity table and is never
        // observed.
        return new t_2(this, _shadowTablesMap, _viewTables, "DbAsset","DbAlbum","DbFace","DbCvRecord","DbCluster","DbTag","DbPeopleMark","DbFaceCluster","DbLocation","DbMoment","DbSearchIndex","DbSimilarityFeature","DbSyncAction","DbBackupTask","DbBackupItem","DbBackupItemRelation","DbGifMoment","DbAutoBackup","DbUserState","DbPhotoLibWhiteList","DbAssetExtra","DbDownloadItem","DbSpace","DbSpaceMember","DbPkg","DbSpaceActivity","DbSpaceComment","DbImportedPath","DbActivityAsset","DbPostTask","DbShortcut","DbAutoShareSubject");
    }

    /**
     * Empties all 32 entity tables in one transaction and keeps their schema. room_master_table is
     * left alone, so the stored identity string still matches and the next open does not see a
     * schema change.
     */
    @Override
    public void clearAllTables() {
        // Clearing every table is slow and blocking, so it must never be called on the main
        // thread.
        super.assertNotMainThread();
        // Uses the writable handle, because every statement below modifies data.
        final i.w.a.b _db = super.getOpenHelper().getWritableDatabase();
        // Choose between the two ways of keeping the ordered deletes below from tripping foreign
        // key checks: deferring them inside the transaction, or disabling them around it.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                // On older platforms foreign keys are switched off entirely instead. This has to
                // happen before beginTransaction, because SQLite ignores a change to foreign_keys
                // while a transaction is open.
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Inside the transaction, foreign key checks are put off until commit. The deletes
                // below can then run in any order, for example DbCluster before the DbFaceCluster
                // rows that point at it, without failing part way. The DELETEs still fire the ON
                // DELETE CASCADE actions.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Every entity table is cleared, including link tables such as DbFaceCluster and
            // DbBackupItemRelation. Those links would be removed anyway by cascade, so clearing
            // them again is harmless.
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
            // Reached only if all 32 deletes succeeded. Anything thrown before this point leaves
            // the transaction unmarked, and endTransaction then rolls it back.
            super.setTransactionSuccessful();
        } finally {
            // Always runs, so a failed delete still ends the transaction. Because
            // setTransactionSuccessful is reached only when every DELETE succeeded, a failure
            // rolls back all the deletes together rather than leaving some tables empty.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Restores enforcement only on the path that disabled it, and only after the
                // transaction has ended, for the same SQLite reason that applied when it was
                // turned off.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // Forces the write-ahead log back into the main file after the mass delete. The
            // returned cursor is closed straight away because only the side effect is wanted.
            _db.c("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
            // the space reclaim is skipped rather than made to fail.
            if (!_db.inTransaction()) {
                // Rebuilds the file so that the pages freed by the deletes are returned to the
                // file system.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. A DAO missing
     * from this map gets no converter check for its implementation.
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
        // A new map is built on each call, so callers may change the result without affecting this
        // database.
        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation: the fast path skips the lock once the DAO exists. The second
     * check inside the lock stops two threads from both creating one. Every DAO getter below
     * follows the same pattern.
     */
    @Override
    public AssetDao assetDao() {
        if (_assetDao != null) {
            return _assetDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, because another thread may have created the DAO
                // between the first check and entering synchronized.
                if(_assetDao == null) {
                    // The DAO is bound to this database instance and shares its connection and
                    // invalidation tracker.
                    _assetDao = new AssetDao_Impl(this);
                }
                return _assetDao;
            }
        }
    }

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
     * The same lazy, at-most-once creation as the getters above. The lock is the database object
     * itself, shared by every DAO getter.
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
