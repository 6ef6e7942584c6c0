/*
 * Room migrations for the space database from schema 191 to 202, applied one step at a time.
 * Several steps drop and recreate a table, which throws away its rows, while others only add
 * columns with defaults for existing rows. Steps that change asset data also blank the stored
 * assetPageToken through clearSyncPageToken. migrations() returns the steps in version order.
 */
package cn.lorriren.repository.persistent

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SpaceDbMigrationHelper {

    /**
     * Sets the value of the assetPageToken row in DbUserState to an empty string; if that row is
     * absent the update changes nothing. Used by the 194 to 195, 199 to 200 and 201 to 202 steps.
     */
    private fun clearSyncPageToken(db: SupportSQLiteDatabase) =
        db.execSQL("UPDATE DbUserState SET value = '' WHERE key = 'assetPageToken'")

    // DbDownloadItem
    @JvmField
    val M191_192 = object : Migration(191, 192) {
        // Rebuilds DbDownloadItem with requestId as primary key; any queued download rows are
        // lost.
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS DbDownloadItem")
            database.execSQL("CREATE TABLE `DbDownloadItem` (`assetId` TEXT, `downloadId` INTEGER NOT NULL, `requestId` INTEGER NOT NULL, `sourcePath` TEXT NOT NULL, `state` INTEGER NOT NULL, `errCode` INTEGER NOT NULL, `errMsg` TEXT, PRIMARY KEY(`requestId`))")
        }
    }

    /**
     * 清表 DbFileAssetMap，添加 DbImportedPath
     */
    @JvmField
    val M192_193 = object : Migration(192, 193) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS DbFileAssetMap")
            // Dropping first lets the following CREATE, which lacks IF NOT EXISTS, succeed whether
            // or not the table was there.
            database.execSQL("DROP TABLE IF EXISTS DbImportedPath")
            database.execSQL("CREATE TABLE DbImportedPath (filePath TEXT NOT NULL, PRIMARY KEY(filePath)) ")
        }
    }

    @JvmField
    val M193_194 = object : Migration(193, 194) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable column, so existing rows read ocr as NULL.
            database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN ocr TEXT")
        }
    }

    @JvmField
    val M194_195 = object : Migration(194, 195) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE DbAsset ADD COLUMN memo TEXT")
            // Existing rows get a NULL memo, and the page token is then blanked.
            clearSyncPageToken(database)
        }
    }

    @JvmField
    val M195_196 = object : Migration(195, 196) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 添加云端的ocr
            database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN cloudOcrVersion INTEGER NOT NULL DEFAULT 0")
            // Both tables get the same column with default 0, so existing rows start at version 0.
            database.execSQL("ALTER TABLE DbCvRecord ADD COLUMN cloudOcrVersion INTEGER NOT NULL DEFAULT 0")
        }
    }

    @JvmField
    val M196_197 = object : Migration(196, 197) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Replaces DbBackupItem with assetId as key, dropping its rows, and indexes state.
            database.execSQL("DROP TABLE IF EXISTS DbBackupItem")
            database.execSQL("CREATE TABLE DbBackupItem (assetId TEXT NOT NULL, resourcePath TEXT, state INTEGER NOT NULL, errorCode INTEGER NOT NULL, errMsg TEXT, PRIMARY KEY(assetId))")
            database.execSQL("CREATE  INDEX `index_DbBackupItem_state` ON `DbBackupItem` (`state`)")
        }
    }

    @JvmField
    val M197_198 = object : Migration(197, 198) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Same DbPeopleMark schema that the 199 to 200 step recreates again.
            database.execSQL("DROP TABLE IF EXISTS DbPeopleMark")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbPeopleMark` (`id` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `relation` TEXT, `status` INTEGER NOT NULL, `centers` TEXT, `clusters` TEXT, PRIMARY KEY(`id`))")
        }
    }

    @JvmField
    val M198_199 = object : Migration(198, 199) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing assets get flagBitMap 0.
            database.execSQL("ALTER TABLE DbAsset ADD COLUMN flagBitMap INTEGER NOT NULL DEFAULT 0")
        }
    }

    @JvmField
    val M199_200 = object : Migration(199, 200) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Drops all asset rows; the new DbAsset keeps the memo and flagBitMap columns added by
            // earlier steps and indexes generatedAt.
            database.execSQL("DROP TABLE IF EXISTS DbAsset")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbAsset` (`uid` TEXT NOT NULL, `cloudId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mime` INTEGER NOT NULL, `generatedAt` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `resSize` INTEGER NOT NULL, `status` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `uploadedTime` INTEGER NOT NULL, `locationId` TEXT, `tags` TEXT, `bizTags` TEXT, `importBy` INTEGER NOT NULL, `memo` TEXT, `flagBitMap` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
            database.execSQL("CREATE  INDEX `index_DbAsset_generatedAt` ON `DbAsset` (`generatedAt`)")
            // DbImportedPath and DbCvRecord are emptied the same way as DbAsset.
            database.execSQL("DROP TABLE IF EXISTS DbImportedPath")
            database.execSQL("CREATE TABLE DbImportedPath (filePath TEXT NOT NULL, PRIMARY KEY(filePath)) ")
            database.execSQL("DROP TABLE IF EXISTS DbCvRecord")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbCvRecord` (`assetId` TEXT NOT NULL, `isBitmapDecodeNull` INTEGER NOT NULL, `isPorn` INTEGER NOT NULL, `isSimilarity` INTEGER NOT NULL, `cloudFaceVersion` INTEGER NOT NULL, `cloudOcrVersion` INTEGER NOT NULL, `localFaceVersion` INTEGER NOT NULL, `localC1Version` INTEGER NOT NULL, PRIMARY KEY(`assetId`))")
            // DbAssetExtra is altered instead of rebuilt, so its rows survive with coordinates
            // 0.0.
            database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN latitude REAL NOT NULL DEFAULT 0.0")
            database.execSQL("ALTER TABLE DbAssetExtra ADD COLUMN longitude REAL NOT NULL DEFAULT 0.0")
            database.execSQL("DROP TABLE IF EXISTS DbPeopleMark")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbPeopleMark` (`id` INTEGER NOT NULL, `name` TEXT, `coverImage` TEXT, `relation` TEXT, `status` INTEGER NOT NULL, `centers` TEXT, `clusters` TEXT, PRIMARY KEY(`id`))")
            // The token is blanked last, after every table change in this step has run.
            clearSyncPageToken(database)
        }
    }

    @JvmField
    val M200_201 = object : Migration(200, 201) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS makes this step leave an existing DbShortcut table untouched.
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbShortcut` (`uri` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `createTime` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStrList` TEXT, `idStr` TEXT, PRIMARY KEY(`uri`))")
        }
    }

    @JvmField
    val M201_202 = object : Migration(201, 202) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // New DbSpace columns: joinApplyPermission defaults to 0, and previewAssets is
            // nullable.
            database.execSQL("ALTER TABLE DbSpace ADD COLUMN joinApplyPermission INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE DbSpace ADD COLUMN previewAssets TEXT")
            clearSyncPageToken(database)
            // The primary key spans all four columns, so there is one row per toSpaceId, type,
            // idLong and idStr combination.
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbAutoShareSubject` (`toSpaceId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `idLong` INTEGER NOT NULL, `idStr` TEXT NOT NULL, PRIMARY KEY(`toSpaceId`, `type`, `idLong`, `idStr`))")
        }
    }

    /**
     * The order matches the version chain; Room picks the steps by their start and end versions.
     */
    fun migrations() = arrayOf(
        M191_192,
        M192_193,
        M193_194,
        M194_195,
        M195_196,
        M196_197,
        M197_198,
        M198_199,
        M199_200,
        M200_201,
        M201_202
    )
}
