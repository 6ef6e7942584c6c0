/*
 * Covers small app-wide helpers: a loading entity whose init runs off the main thread and whose
 * waits can be released, the event log and timers of Analytics, and the activity tracker's app UI
 * events. The tracker test resets the static counters and subscribes before an activity is built.
 * This matters because counts left by earlier tests in the same process would change which events
 * fire.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ss.android.common.lib.AppLogNewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lifecycle.monitor.ActivityLifecycleObserver;
import app.lifecycle.monitor.ActivityTracker;
import app.lifecycle.monitor.AppEvent;
import app.util.AbsLoadingStateEntity;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppEventsTest {

    /**
     * Records the thread init ran on; volatile so the test thread reads the value written by the
     * worker.
     */
    static class Loader extends AbsLoadingStateEntity {
        volatile Thread ranOn;

        @Override
        public void init() {
            ranOn = Thread.currentThread();
        }
    }

    @Test
    public void loadingEntityInitRunsInTheBackgroundAndCanBeAwaited() {
        Loader loader = new Loader();
        loader.getInitJob();
        loader.waitInitDone();
        assertNotSame(Looper.getMainLooper().getThread(), loader.ranOn);
    }

    @Test
    public void everyThreadWaitingForTheFullLoadWakesWhenItIsMarked() throws Exception {
        Loader loader = new Loader();
        loader.waitInitDone();
        // Two threads block in waitFullLoaded; as daemons they cannot keep the JVM running if they
        // never wake.
        Thread[] waiters = {new Thread(loader::waitFullLoaded), new Thread(loader::waitFullLoaded)};
        for (Thread waiter : waiters) {
            waiter.setDaemon(true);
            waiter.start();
        }
        // both are parked in the wait before the load is marked full
        for (Thread waiter : waiters) {
            // Each waiter gets up to 500 checks, 10 ms apart, to reach WAITING or TIMED_WAITING.
            // markFullLoaded is therefore called only after both are blocked, so the test checks a
            // real wake-up.
            for (int i = 0; i < 500 && waiter.getState() != Thread.State.TIMED_WAITING && waiter.getState() != Thread.State.WAITING; i++) {
                Thread.sleep(10);
            }
        }
        loader.markFullLoaded();
        for (Thread waiter : waiters) {
            waiter.join(5000);
            assertFalse(waiter.isAlive());
        }
    }

    @Test
    public void eventsReachTheEventLogWithTheirValues() {
        Analytics.logEvent("note", "show");
        // The event name is followed by its values as JSON, with the first value under key p0.
        List<String> sent = AppLogNewUtils.sentEvents();
        // other tests' pages may still be sending theirs
        assertTrue(sent.contains("note {\"p0\":\"show\"}"));
    }

    @Test
    public void stoppingATimerThatNeverStartedGivesMinusOne() {
        // A key never passed to startTimer gives -1; a started one gives a non-negative duration.
        assertEquals(-1L, Analytics.stopTimer("neverStarted", "k"));
        Analytics.startTimer("step", "k");
        assertTrue(Analytics.stopTimer("step", "k") >= 0);
    }

    @Test
    public void firstActivityOpensTheAppUi() {
        Application app = RuntimeEnvironment.getApplication();
        // No activity open yet (earlier tests' activities are still counted in this process).
        ActivityTracker.activityCount = 0;
        ActivityTracker.startedCount = 0;
        ActivityTracker.resumedCount = 0;
        List<AppEvent> events = new ArrayList<>();
        Disposable d = ActivityTracker.appEvents.subscribe(events::add);
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleObserver());
        // setup() takes the activity through create, start and resume, giving open, foreground and
        // foreground-resume in that order.
        Robolectric.buildActivity(Activity.class).setup();
        d.dispose();
        assertEquals(Arrays.asList(AppEvent.APP_UI_EVENT_OPEN, AppEvent.APP_UI_EVENT_FG, AppEvent.APP_UI_EVENT_FG_RESUME), events);
    }
}
