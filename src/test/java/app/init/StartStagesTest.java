/*
 * Runs two stage tasks of the start against a plain Robolectric Application. The first is
 * LiteMigration on an install with nothing stored. The second is AppLogConfigListener reacting
 * once AppLog has ids, with a callback queued beforehand.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log.AppLogConfigListener;
import app.migration.LiteMigration;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.util.AppContextHolder;
import sdk.applog.AppLog;

/** Stage tasks of the start that are in the build (App itself is not yet). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartStagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so the holder is pointed at it again
        // every time.
        AppContextHolder.init(app);
    }

    @Test
    public void newInstallMigrationEndsWithNothingToMigrate() {
        new LiteMigration(app).migrate();
        assertEquals(3, AppPrefs.getInstance().migrationCache.getInt(PrefKey.MIGRATED_FROM_LITE));
    }

    @Test
    public void registeredDeviceSavesIdsAndRunsQueuedCallbacksOnce() {
        AtomicInteger runs = new AtomicInteger();
        // Queued before the listener runs; it must run exactly once and then leave the queue.
        AppLogConfigListener.pendingCallbacks.add(() -> {
            runs.incrementAndGet();
            return Unit.INSTANCE;
        });
        AppLog.addDataObserver(AppLogConfigListener.instance);
        AppLog.init(app);
        // The listener is called here directly rather than waiting for AppLog to call it.
        AppLogConfigListener.instance.a();

        // Checked first so that the equality below cannot pass with two empty ids.
        assertFalse(AppLog.deviceId.isEmpty());
        assertEquals(AppLog.deviceId, AppPrefs.getInstance().getDeviceId());
        assertEquals(AppLog.installId, AppPrefs.getInstance().getInstallId());
        assertEquals(1, runs.get());
        assertTrue(AppLogConfigListener.pendingCallbacks.isEmpty());
    }
}
