/*
 * Declares the per-user Room database, with one accessor for each DAO, and manages its instances.
 * Each uid gets its own file, named by getDbName. Open instances are cached in dbs as weak
 * references, so an unused database can be garbage-collected and rebuilt later. getDatabase
 * returns the cached instance or builds one under a class-wide lock through newInstance, which
 * attaches a logging callback, the migrations from SpaceDbMigrationHelper and a destructive
 * fallback. clearDB empties every live instance and then deletes the app's database files.
 */
package cn.lorriren.repository.persistent;

import android.content.Context;

import cn.lorriren.repository.persistent.space.ActivityAssetDao;
import cn.lorriren.repository.persistent.space.PostTaskDao;
import cn.lorriren.repository.persistent.space.ShortcutDao;
import cn.lorriren.repository.persistent.space.SpaceActivityDao;
import cn.lorriren.repository.persistent.space.SpaceCommentDao;
import cn.lorriren.repository.persistent.space.SpaceDao;
import cn.lorriren.repository.persistent.space.SpaceMemberDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.AppContextHolder;
import app.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SpaceDatabase extends RoomDatabase {

  public abstract AssetDao assetDao();

  public abstract AlbumDao albumDao();

  public abstract SearchIndexDao searchIndexDao();

  public abstract TagDao tagDao();

  public abstract SpaceMemberDao spaceMemberDao();

  public abstract ClusterDao clusterDao();

  public abstract FaceDao faceDao();

  public abstract SimilarityDao similarityDao();

  public abstract AssetExtraDao assetExtraDao();

  public abstract SyncActionDao syncActionDao();

  public abstract PeopleDao peopleDao();

  public abstract ShortcutDao shortcutDao();

  public abstract ConfigDao configDao();

  public abstract BackupDao backupDao();

  public abstract PkgDao pkgDao();

  public abstract PostTaskDao postTaskDao();

  public abstract SpaceDao spaceDao();

  public abstract FaceClusterRelationDao faceClusterRelationDao();

  public abstract ImportedPathDao importedPathDao();

  public abstract DownloadDao downloadDao();

  public abstract LocationDao locationDao();

  public abstract UserStateDao userStateDao();

  public abstract CvRecordDao cvRecordDao();

  public abstract MomentDao momentDao();

  public abstract AutoShareDao autoShareDao();

  public abstract ActivityAssetDao activityAssetDao();

  public abstract AutoBackupDao autoBackupDao();

  public abstract SpaceActivityDao spaceActivityDao();

  public abstract SpaceCommentDao spaceCommentDao();

  public static void clearDB() {
    // Only instances still reachable through their weak reference are cleared; collected ones are
    // skipped.
    for (Map.Entry<String, WeakReference<SpaceDatabase>> entry : dbs.entrySet()) {
      SpaceDatabase database = entry.getValue().get();
      if (database != null) {
        database.clearAllTables();
      }
    }
    Context context = AppContextHolder.context;
    // databaseList names every database file of the app context, not only those opened here, and
    // each one is deleted.
    for (String s : context.databaseList()) {
      context.deleteDatabase(s);
    }
  }

  /**
   * Keyed by uid; the ConcurrentHashMap lets getDatabaseFromMap read without the lock while
   * newInstance writes to it.
   */
  public static Map<String, WeakReference<SpaceDatabase>> dbs = new ConcurrentHashMap<>();

  public static SpaceDatabase newInstance(String uid) {
    Logger2.debug("SpaceDatabase", "newInstance, name:" + uid);
    // schema versions 0..190 fall back to a destructive migration
    int[] dbVersionList = new int[191];
    for (int i = 0; i < 191; i++) {
      dbVersionList[i] = i;
    }
    RoomDatabase.Builder<SpaceDatabase> builder = Room.databaseBuilder(AppContextHolder.context, SpaceDatabase.class,
        getDbName(uid));
    CallBackWrapper internalCallback = new CallBackWrapper();
    builder.addCallback(internalCallback);
    // The explicit migrations are registered alongside the destructive fallback for the versions
    // listed above.
    builder.addMigrations(migrations());
    builder.fallbackToDestructiveMigrationFrom(dbVersionList);
    SpaceDatabase instance = builder.build();
    // Replaces any older entry for the uid, including one whose instance has already been
    // collected.
    dbs.put(uid, new WeakReference<>(instance));
    return instance;
  }

  public static SpaceDatabase getDatabaseFromMap(String uid) {
    WeakReference<SpaceDatabase> dbRef = dbs.get(uid);
    // A missing entry yields null, and so does an entry whose database has been collected.
    if (dbRef == null) {
      return null;
    }
    return dbRef.get();
  }

  /**
   * Only logs lifecycle events; onCreate calls super before logging, while onOpen logs first.
   */
  private static class CallBackWrapper extends RoomDatabase.Callback {

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
      super.onCreate(db);
      Logger2.debug("SpaceDatabase", "onCreate, db:" + db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
      Logger2.debug("SpaceDatabase", "onOpen, db:" + db);
      super.onOpen(db);
    }
  }

  public static SpaceDatabase getDatabase(String uid) {
    SpaceDatabase db = getDatabaseFromMap(uid);
    if (db != null) {
      return db;
    }
    synchronized (SpaceDatabase.class) {
      // Checked again under the lock, so two threads that both missed the fast path build only one
      // instance per uid.
      db = getDatabaseFromMap(uid);
      if (db != null) {
        return db;
      }
      return newInstance(uid);
    }
  }

  public static String getDbName(String id) {
    StringBuilder builder = new StringBuilder("db_photos_");
    // Slashes in the id become dashes so that the id stays a single file name; for example, id
    // "a/b" gives "db_photos_a-b.db". A null id throws.
    builder.append(id.replaceAll("/", "-"));
    builder.append(".db");
    return builder.toString();
  }

  public static Migration[] migrations() {
    return SpaceDbMigrationHelper.INSTANCE.migrations();
  }
}
