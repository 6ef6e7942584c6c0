/*
 * Checks under Robolectric that the privacy settings page routes its reset row to the password
 * reset page. The test sets the app context and the router's delegate as global state, installs a
 * privacy secure space, builds the page with that space in its intent, and reads the next activity
 * the shadow records as started.
 */
package cn.lorriren.lite.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.router.NavigatorDelegateImpl;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import app.util.AppContextHolder;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.secure.PrivacySettingsActivity;

/** The privacy space's settings page: its reset row opens the password reset route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacySettingsPageTest {

    @After
    public void clearRouter() {
        // SpaceRouter.delegate is static, so leaving it set would carry this test's navigator into
        // every later test in the same process.
        SpaceRouter.delegate = null;
    }

    @Test
    public void resetRowOpensThePasswordReset() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance();
        // set at sign-in (AccountInitializer); the page runs in the privacy space
        SpaceContext.setSecureSpace(new SpaceContext(SpaceContext.SpaceType.PRIVACY, "u", 0L, ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacySettingsActivity.class)
                .putExtra("space_context", SpaceContext.getSecureSpace());
        PrivacySettingsActivity page = Robolectric.buildActivity(PrivacySettingsActivity.class, intent).setup().get();
        // Drains posted main-thread work so the page has finished setting up before the row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.reset_psw).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("cn.lorriren.lite.ui.secure.ResetPasswordActivity", started.getComponent().getClassName());
    }
}
