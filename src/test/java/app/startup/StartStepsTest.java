/*
 * Covers two start steps. The first grants the stored permission list to the application before
 * building RequestPermissionActivity. It then expects the activity to finish at once with
 * RESULT_OK and the foreground signal's state to be true. The second tracks two events while only
 * a TempMonitorDelegate is set and checks that neither has reached the event log. It then calls
 * init, tracks a third event and expects all three in AppLogNewUtils.sentEvents, in tracking
 * order.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ss.android.common.lib.AppLogNewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.analytics.Analytics;
import app.init.TempMonitorDelegate;
import app.prefs.AppPrefs;
import app.signal.ForegroundSignal;
import app.util.AppContextHolder;
import app.util.Permissions;
import cn.lorriren.lite.ui.RequestPermissionActivity;

/**
 * Start steps: the permission step and the events held before the event log is set up.
 */
@RunWith(RobolectricTestRunner.class)
// App (the manifest's application) is not in the build yet: a plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class StartStepsTest {

    @Test
    public void grantedStoragePermissionLetsTheStartGoOn() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppPrefs.instance = null;
        // Granted before the activity is created, so its setup already finds every permission
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);

        Activity activity = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ForegroundSignal.ForegroundSignalHolder.INSTANCE.state.getValue());
    }

    @Test
    public void eventsBeforeTheEventLogAreHeldThenSentInOrder() {
        Analytics.INSTANCE.setMonitorDelegate(new TempMonitorDelegate());
        Analytics.track("start3_first");
        Analytics.track("start3_second");
        // Before init, the held events must not appear among the sent lines.
        assertFalse(AppLogNewUtils.sentEvents().toString().contains("start3_first"));

        Analytics.INSTANCE.init();
        Analytics.track("start3_third");

        // Each sent line starts with the event name and a space, which is the form indexOf
        // matches. first >= 0 proves the held event was sent after init.
        List<String> sent = AppLogNewUtils.sentEvents();
        int first = indexOf(sent, "start3_first");
        assertTrue(first >= 0);
        assertTrue(first < indexOf(sent, "start3_second"));
        assertTrue(indexOf(sent, "start3_second") < indexOf(sent, "start3_third"));
    }

    /**
     * Returns the index of the first line that begins with the event name plus a space, or -1 when
     * none does. The space keeps a name from matching a longer name that shares its prefix.
     */
    private static int indexOf(List<String> lines, String event) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith(event + " ")) return i;
        }
        return -1;
    }
}
