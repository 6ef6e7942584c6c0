package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.lorriren.lite.App;

/** The start as Android runs it: Robolectric creates the manifest's App and calls its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static List<String> reached() {
        List<String> stages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InitScheduler")) {
            if (item.msg.startsWith("stage ") && item.msg.endsWith(" reached")) {
                stages.add(item.msg.substring(6, item.msg.length() - 8));
            }
        }
        return stages;
    }

    private static List<String> reachedWhen(int count) throws InterruptedException {
        for (int i = 0; i < 100 && reached().size() < count; i++) {
            Thread.sleep(100L);
        }
        Thread.sleep(300L);
        return reached();
    }

    @Test
    public void appRunsTheStagesInOrderAndWaitsForConsentThenForLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // App.onCreate has returned, so it waited for before_authority; after_authority waits for
        // the consent.
        assertEquals(Arrays.asList("app_migration", "before_authority"), reachedWhen(2));

        InitScheduler.completeStage("after_authority");
        // The device id completes after_device_id; after_login waits until a user logs in.
        assertEquals(Arrays.asList("app_migration", "before_authority", "after_authority", "after_device_id"),
                reachedWhen(4));
    }
}
