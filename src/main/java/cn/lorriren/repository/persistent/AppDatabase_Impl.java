/*
 * Room database implementation for three tables: DbFileAssetMap, DbGlobalBackupState and
 * DbGlobalDownloadState. createOpenHelper wires a RoomOpenHelper delegate that creates the tables
 * on a fresh file, drops them on destructive migration, and on each open checks the live schema
 * against the expected columns, keys and index. createInvalidationTracker watches the same three
 * tables so observers can re-run queries after writes, and clearAllTables empties them. The two
 * DAO accessors each lazily build one shared DAO instance backed by this database object.
 */
package cn.lorriren.repository.persistent;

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

public final class AppDatabase_Impl extends AppDatabase {

  /**
   * Cached DAO instance. It is volatile so that a value written inside the synchronized block in
   * fileAssetDao is seen by threads reading it on the unsynchronized fast path.
   */
  public volatile FileAssetDao _fileAssetDao;

  /**
   * Same lazy, volatile cache as _fileAssetDao, filled by globalStateDao.
   */
  public volatile GlobalStateDao _globalStateDao;

  /**
   * Deletes every row from all three tables inside one transaction and refuses to run on the main
   * thread. The WAL checkpoint and VACUUM sit in the finally block, so they run even if a DELETE
   * throws.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbFileAssetMap`");
      _db.execSQL("DELETE FROM `DbGlobalBackupState`");
      _db.execSQL("DELETE FROM `DbGlobalDownloadState`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM
      // rebuilds it. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction, so it is skipped while a caller still
      // holds an outer transaction around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker for the three tables of this database. The empty maps mean no FTS shadow
   * tables and no views are mapped onto them.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbFileAssetMap","DbGlobalBackupState","DbGlobalDownloadState");
  }

  /**
   * Builds the SQLite open helper. The RoomOpenHelper callback carries schema version 10 and the
   * two identity hashes that Room compares with room_master_table to decide whether to open,
   * migrate or reject the file. The helper comes from the configured factory and uses the
   * configured database name.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Runs for a fresh database file, and IF NOT EXISTS keeps each statement harmless if its
      // table already exists. The final insert records the identity hash that later opens compare
      // against.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbFileAssetMap` (`filePath` TEXT NOT NULL, `assetUid` TEXT, `crc` INTEGER, `size` INTEGER NOT NULL, `isExists` INTEGER NOT NULL, `checkStatusAt` INTEGER NOT NULL, `importAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DbFileAssetMap_filePath` ON `DbFileAssetMap` (`filePath`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalBackupState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, `holdReason` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalDownloadState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ddbfa6237712d4f72b595783718e697e')");
      }

      // Used on destructive migration: drops the three tables, then notifies each registered
      // callback in list order so it can react to the lost data.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DbFileAssetMap`");
        _db.execSQL("DROP TABLE IF EXISTS `DbGlobalBackupState`");
        _db.execSQL("DROP TABLE IF EXISTS `DbGlobalDownloadState`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker initialised before any user callback runs,
      // so a callback that queries or observes the database finds it ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears any FTS sync triggers from the file before migration steps run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks each table in turn by building the expected TableInfo and comparing it with
      // TableInfo.read from the live file. The first mismatch returns an invalid result whose
      // message prints both forms, and later tables are not checked. Primary-key position 1 marks
      // the key column, and every notNull flag must match the CREATE statement: for example
      // assetUid is nullable TEXT while filePath is NOT NULL.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDbFileAssetMap = new HashMap<String, TableInfo.Column>(8);
        _columnsDbFileAssetMap.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFileAssetMap.put("assetUid", new TableInfo.Column("assetUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFileAssetMap.put("crc", new TableInfo.Column("crc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFileAssetMap.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFileAssetMap.put("isExists", new TableInfo.Column("isExists", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFileAssetMap.put("checkStatusAt", new TableInfo.Column("checkStatusAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFileAssetMap.put("importAt", new TableInfo.Column("importAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFileAssetMap.put("mediaStoreId", new TableInfo.Column("mediaStoreId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbFileAssetMap = new HashSet<TableInfo.ForeignKey>(0);
        // The single expected index must equal the non-unique index_DbFileAssetMap_filePath
        // created in createAllTables, or validation fails.
        final HashSet<TableInfo.Index> _indicesDbFileAssetMap = new HashSet<TableInfo.Index>(1);
        _indicesDbFileAssetMap.add(new TableInfo.Index("index_DbFileAssetMap_filePath", false, Arrays.asList("filePath")));
        final TableInfo _infoDbFileAssetMap = new TableInfo("DbFileAssetMap", _columnsDbFileAssetMap, _foreignKeysDbFileAssetMap, _indicesDbFileAssetMap);
        final TableInfo _existingDbFileAssetMap = TableInfo.read(_db, "DbFileAssetMap");
        if (! _infoDbFileAssetMap.equals(_existingDbFileAssetMap)) {
          return new RoomOpenHelper.ValidationResult(false, "DbFileAssetMap(cn.lorriren.repository.persistent.DbFileAssetMap).\n"
                  + " Expected:\n" + _infoDbFileAssetMap + "\n"
                  + " Found:\n" + _existingDbFileAssetMap);
        }
        final HashMap<String, TableInfo.Column> _columnsDbGlobalBackupState = new HashMap<String, TableInfo.Column>(5);
        _columnsDbGlobalBackupState.put("spaceId", new TableInfo.Column("spaceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGlobalBackupState.put("remain", new TableInfo.Column("remain", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGlobalBackupState.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGlobalBackupState.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGlobalBackupState.put("holdReason", new TableInfo.Column("holdReason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbGlobalBackupState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbGlobalBackupState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbGlobalBackupState = new TableInfo("DbGlobalBackupState", _columnsDbGlobalBackupState, _foreignKeysDbGlobalBackupState, _indicesDbGlobalBackupState);
        final TableInfo _existingDbGlobalBackupState = TableInfo.read(_db, "DbGlobalBackupState");
        if (! _infoDbGlobalBackupState.equals(_existingDbGlobalBackupState)) {
          return new RoomOpenHelper.ValidationResult(false, "DbGlobalBackupState(cn.lorriren.repository.persistent.DbGlobalBackupState).\n"
                  + " Expected:\n" + _infoDbGlobalBackupState + "\n"
                  + " Found:\n" + _existingDbGlobalBackupState);
        }
        final HashMap<String, TableInfo.Column> _columnsDbGlobalDownloadState = new HashMap<String, TableInfo.Column>(4);
        _columnsDbGlobalDownloadState.put("spaceId", new TableInfo.Column("spaceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGlobalDownloadState.put("remain", new TableInfo.Column("remain", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGlobalDownloadState.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbGlobalDownloadState.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbGlobalDownloadState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbGlobalDownloadState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbGlobalDownloadState = new TableInfo("DbGlobalDownloadState", _columnsDbGlobalDownloadState, _foreignKeysDbGlobalDownloadState, _indicesDbGlobalDownloadState);
        final TableInfo _existingDbGlobalDownloadState = TableInfo.read(_db, "DbGlobalDownloadState");
        if (! _infoDbGlobalDownloadState.equals(_existingDbGlobalDownloadState)) {
          return new RoomOpenHelper.ValidationResult(false, "DbGlobalDownloadState(cn.lorriren.repository.persistent.DbGlobalDownloadState).\n"
                  + " Expected:\n" + _infoDbGlobalDownloadState + "\n"
                  + " Found:\n" + _existingDbGlobalDownloadState);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ddbfa6237712d4f72b595783718e697e", "98eeaeab4c2e40cc25a4d5f3a8c38be6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation declares, for Room to
   * use when setting up converters.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileAssetDao.class, FileAssetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GlobalStateDao.class, GlobalStateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
  /**
   * Double-checked locking. The unsynchronized read serves the common case, and the null check is
   * repeated under the lock so two racing threads still create only one FileAssetDao_Impl.
   */
  @Override
  public FileAssetDao fileAssetDao() {
    if (_fileAssetDao != null) {
      return _fileAssetDao;
    } else {
      synchronized(this) {
        if(_fileAssetDao == null) {
          _fileAssetDao = new FileAssetDao_Impl(this);
        }
        return _fileAssetDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as fileAssetDao, for the global state DAO.
   */
  @Override
  public GlobalStateDao globalStateDao() {
    if (_globalStateDao != null) {
      return _globalStateDao;
    } else {
      synchronized(this) {
        if(_globalStateDao == null) {
          _globalStateDao = new GlobalStateDao_Impl(this);
        }
        return _globalStateDao;
      }
    }
  }
}
