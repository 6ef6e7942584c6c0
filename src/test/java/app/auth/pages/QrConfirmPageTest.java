/*
 * Signs a phone in through the passport fake, creates and scans a QR sign-in, and opens
 * QrCodeLoginCheckActivity with the three values the scan returns. The test checks the page's two
 * button labels, presses confirm and waits for the success toast. After that the page must be
 * finishing.
 */
package app.auth.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.auth.SignInTestBase;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity;
import sdk.account.passport.PassportService;

/** A signed-in phone approves a QR sign-in it scanned, on the confirm page's labelled buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrConfirmPageTest extends SignInTestBase {

    @Test
    public void confirmSignsTheScannedCodeIn() throws Exception {
        // Sets my space to a context with uid 1 before the page opens.
        SpaceContext.Companion.setMySpace(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, ""));
        PassportService passport = PassportService.get();
        passport.sendSmsCode("+86", "13800000037", 0);
        passport.loginBySmsCode("+86", "13800000037", passport.inbox("+86", "13800000037"));
        // The scan yields the token, the CSRF token and the CSRF timestamp, in the order the
        // extras below use.
        String[] scanned = passport.scanQrLogin(passport.createQrLogin());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeLoginCheckActivity.class)
                .putExtra("qr_code_token", scanned[0]).putExtra("qr_code_csrf_token", scanned[1])
                .putExtra("qr_code_csrf_ts", scanned[2]);
        QrCodeLoginCheckActivity page = Robolectric.buildActivity(QrCodeLoginCheckActivity.class, intent).setup().get();
        // Idles the main looper so tasks the page posted during setup run before its views are
        // read.
        ShadowLooper.idleMainLooper();

        Button confirm = page.findViewById(R.id.btn_confirm);
        assertEquals("确认", confirm.getText().toString());
        assertEquals("取消", ((Button) page.findViewById(R.id.btn_cancel)).getText().toString());
        confirm.performClick();
        // Polls up to 250 times at 50 ms, about 12.5 seconds, until a toast appears.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
