package app.init;

import android.content.IntentFilter;

import androidx.room.RoomDatabase;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.base.applog.AppLogInit;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.media.data.MediaStoreRepoImpl;
import app.util.AppContextHolder;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.SpaceDatabase;
import sdk.applog.AppLog;

/**
 * Tests that start App share one JVM: this leaves the next start as in a new process, with no page
 * guard of an earlier start, a scheduler of its own and AppLog not yet set up; the earlier start's
 * worker thread has ended and its space components (syncs, loads) are released, any sync run under
 * way ended, and its databases closed.
 */
public final class NewProcess {
    private NewProcess() {
    }

    public static void reset() {
        endStart(InitScheduler.getInstance());
        // the graph's getters may build what Room reads, which it refuses on the main thread
        Thread release = new Thread(() -> {
            List<SpaceComponent> released = new ArrayList<>(SpaceComponents.spaceComponents.values());
            for (SpaceComponent space : released) {
                // a component of an earlier test registered its media receiver under that test's
                // application, and one can only unregister a receiver registered in this one
                MediaStoreRepoImpl media = (MediaStoreRepoImpl) space.getLocalEntryStore().localMediaStore.mediaSource;
                AppContextHolder.context.registerReceiver(media.scanReceiver, new IntentFilter());
            }
            SpaceComponents.releaseAllSpaceComponents();
            // a sync run under way (runSync holds the manager's lock) ends, as the process' end stops
            // it: its pull would write its page token into the next start's database after a wipe
            for (SpaceComponent space : released) {
                synchronized (space.getSyncService()) { }
            }
            // its databases close with it: a wipe next deletes their files, and a connection that a
            // reused instance opened after it would find a new, empty file with no tables
            for (WeakReference<SpaceDatabase> db : SpaceDatabase.dbs.values()) {
                SpaceDatabase open = db.get();
                if (open != null) {
                    close(open);
                }
            }
            SpaceDatabase.dbs.clear();
            if (AppDatabase.db != null) {
                close(AppDatabase.db);
                AppDatabase.db = null;
            }
        });
        release.start();
        join(release);
        BaseActivity.Companion.setActivityListener(null);
        InitScheduler.setInstance(new InitScheduler());
        AppLogInit.INSTANCE.setInited(false);
        AppLog.initialized = false;
    }

    /** No task of the start is left to run, and its worker, woken from any wait, ends. */
    @SuppressWarnings("unchecked")
    private static void endStart(InitScheduler scheduler) {
        try {
            Field order = InitScheduler.class.getDeclaredField("order");
            order.setAccessible(true);
            for (InitScheduler.Stage stage : (List<InitScheduler.Stage>) order.get(scheduler)) {
                stage.getTasks().clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if ("InitScheduler".equals(worker.getName())) {
                worker.setUncaughtExceptionHandler((t, e) -> { });
                worker.interrupt();
                join(worker);
            }
        }
    }

    /**
     * An open under way (an earlier start's worker) finishes first: it holds the open helper's lock
     * while its onOpen waits for the close lock, which close holds while it waits for that helper.
     */
    private static void close(RoomDatabase db) {
        db.getOpenHelper().getWritableDatabase();
        db.close();
    }

    private static void join(Thread thread) {
        try {
            thread.join(10000L);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
