package app.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.checkin.ui.CancelAccountListener;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import cn.lorriren.lite.ui.profile.CancellationConfirmActivity;
import sdk.account.passport.PassportService;

/**
 * Signs a user in through the passport service and asks it for a pair of cancellation tickets. It
 * then opens the confirmation page with the issued cancel ticket beside a value ticket the
 * passport never issued. The cancel listener's positive button is invoked directly on a throwaway
 * dialog, and the test polls for a toast while draining the main looper. The failure toast must
 * carry code 1203, and the passport session token must still be non-empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CancellationConfirmPageTest extends NetworkTestBase {

    @Test
    public void ticketsThePassportDidNotIssueAreRefusedAndTheUserStaysSignedIn() throws Exception {
        SpaceContext.Companion.setMySpace(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, "")); // as sign-in does
        PassportService passport = PassportService.get();
        passport.sendSmsCode("86", "13800000017", 0);
        passport.loginBySmsCode("86", "13800000017", passport.inbox("86", "13800000017"));
        // Only the second ticket is passed on; the value ticket is replaced with a string of the
        // test's own.
        String[] tickets = passport.requestCancelTickets();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancellationConfirmActivity.class)
                .putExtra("value_ticket", "value-stale").putExtra("cancel_ticket", tickets[1]);
        CancellationConfirmActivity activity = Robolectric.buildActivity(CancellationConfirmActivity.class, intent).setup().get();

        new CancelAccountListener(activity).invoke(new Dialog(activity), DialogInterface.BUTTON_POSITIVE);
        // Polls up to 250 times at 100 ms, about 25 s, idling the main looper each time so the
        // result posted from the background can show its toast.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("注销失败") && toast.contains("1203"));
        assertFalse(passport.getSessionToken().isEmpty());
    }
}
