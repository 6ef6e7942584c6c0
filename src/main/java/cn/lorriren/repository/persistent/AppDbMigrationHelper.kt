/*
 * Room migrations that step the app database from schema 4 to 10, each one altering or rebuilding
 * the DbFileAssetMap table. migrations() returns them in version order.
 */
package cn.lorriren.repository.persistent

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import app.util.Logger2

object AppDbMigrationHelper {

    @JvmField
    val M4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // NOT NULL needs a default for existing rows, which get size -1.
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN size INTEGER NOT NULL DEFAULT -1")
        }
    }

    @JvmField
    val M5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable with no default, so existing rows read crc as NULL.
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN crc INTEGER")
        }
    }

    @JvmField
    val M6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE  INDEX `index_file_path` ON `DbFileAssetMap` (`filePath`)")
        }
    }

    @JvmField
    val M7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.verbose("migrate_app", "from 7 to 8")
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN isExists INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN checkStatusAt INTEGER NOT NULL DEFAULT 0")
        }
    }

    @JvmField
    val M8_9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.verbose("migrate_app", "from 8 to 9")
            // Dropping and recreating discards every stored row; the new table adds mediaStoreId
            // and makes filePath the primary key.
            database.execSQL("DROP TABLE IF EXISTS DbFileAssetMap")
            database.execSQL("CREATE TABLE IF NOT EXISTS `DbFileAssetMap` (`filePath` TEXT NOT NULL, `assetUid` TEXT, `crc` INTEGER, `size` INTEGER NOT NULL, `isExists` INTEGER NOT NULL, `checkStatusAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, PRIMARY KEY(`filePath`))")
            // Recreates the filePath index under a different name from the one created in the 6 to
            // 7 step.
            database.execSQL("CREATE  INDEX `index_DbFileAssetMap_filePath` ON `DbFileAssetMap` (`filePath`)")
        }
    }

    @JvmField
    val M9_10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.verbose("migrate_app", "from 9 to 10")
            // Existing rows get importAt 0.
            database.execSQL("ALTER TABLE DbFileAssetMap ADD COLUMN importAt INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * Room chains these by start and end version, so an upgrade from any version 4 to 9 runs each
     * later step in turn up to 10.
     */
    fun migrations() = arrayOf(M4_5, M5_6, M6_7, M7_8, M8_9, M9_10)
}
