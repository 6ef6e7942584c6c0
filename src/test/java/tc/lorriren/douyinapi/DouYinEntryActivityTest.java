/*
 * Opens the share entry page with a result intent, then checks which toast it shows and whether it
 * finishes. Only create() is run on the activity, and then the main looper is drained so that
 * toasts and finish calls posted during creation take effect.
 */
package tc.lorriren.douyinapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The share SDK's entry page: it tells the share's result and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouYinEntryActivityTest {

    private DouYinEntryActivity open(Intent intent) {
        DouYinEntryActivity activity = Robolectric.buildActivity(DouYinEntryActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * In these tests type 4 gets a toast and type 1 gets none; for type 4, error_code 0 gives the
     * success toast and -1 the failure toast.
     */
    private Intent shareResult(int type, int errorCode) {
        return new Intent(RuntimeEnvironment.getApplication(), DouYinEntryActivity.class)
                .putExtra("type", type).putExtra("error_code", errorCode);
    }

    @Test
    public void successfulShareIsToldAndThePageCloses() {
        DouYinEntryActivity activity = open(shareResult(4, 0));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedShareIsTold() {
        open(shareResult(4, -1));
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherResponsesOnlyClose() {
        DouYinEntryActivity activity = open(shareResult(1, 0));
        // A response of another type shows no toast at all, yet the page still finishes.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }
}
