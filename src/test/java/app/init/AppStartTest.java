package app.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;
import app.signal.ScreenStateSignal;
import cn.lorriren.lite.App;

/** The start as Android runs it: the manifest's App and its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static boolean reachedWithin(String stage, long millis) throws InterruptedException {
        Thread waiter = new Thread(() -> InitScheduler.getInstance().awaitStage(stage));
        waiter.setDaemon(true);
        waiter.start();
        waiter.join(millis);
        return !waiter.isAlive();
    }

    @Test
    public void appRunsTheStagesInOrderAndWaitsForConsentThenForLogin() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // On a scheduler that no earlier test in this process has run, with no one signed in.
        // As in a new process on a new install: a fresh scheduler, AppLog not set up, nothing stored.
        NewProcess.reset();
        AppPrefs.instance = null;
        ScreenStateSignal.SingletonHolder.INSTANCE.setState(false);
        app.onCreate();

        // onCreate returned once before_authority was reached; after_authority waits for the consent.
        assertTrue(reachedWithin("app_migration", 10000L));
        assertTrue(reachedWithin("before_authority", 10000L));
        assertFalse(reachedWithin("after_authority", 1000L));

        InitScheduler.getInstance().completeStage("after_authority");
        // The device id completes after_device_id; after_login waits until a user logs in.
        assertTrue(reachedWithin("after_device_id", 30000L));
        assertFalse(reachedWithin("after_login", 1000L));
        NewProcess.reset();
    }
}
