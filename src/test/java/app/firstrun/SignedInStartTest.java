/*
 * Starts the main screen as a new process whose user already gave consent and granted storage,
 * with the account prepared first: a plain phone sign-in, a sign-in followed by logout and
 * relaunch, and an account whose bindings hold no phone. It reuses FirstRunTest's static helpers
 * to poll for started pages, build them and return their results. Each test ends by destroying the
 * main screen, removing any security manager and resetting process state.
 */
package app.firstrun;

import static app.firstrun.FirstRunTest.awaitStarted;
import static app.firstrun.FirstRunTest.awaitTabs;
import static app.firstrun.FirstRunTest.open;
import static app.firstrun.FirstRunTest.returnResult;
import static app.firstrun.FirstRunTest.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.auth.SignInTestBase;
import app.init.NewProcess;
import app.login.AccountManager;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.profile.ProfilePagesTest;
import app.space.SpaceContext;
import app.util.Permissions;
import cn.lorriren.lite.App;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.auth.AuthActivity;
import cn.lorriren.lite.ui.auth.BindMobileActivity;
import cn.lorriren.lite.ui.profile.OtherSettingsActivity;
import io.reactivex.Single;
import sdk.account.passport.PassportService;

/** A start of a user who signed in before (consent given, storage granted), as a new process. */
@RunWith(RobolectricTestRunner.class)
public class SignedInStartTest extends SignInTestBase {
    /**
     * Set by start() and destroyed in newProcess.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void consentAndStorageGiven() {
        // Marking the privacy guide as shown skips the consent dialog that FirstRunTest has to
        // click through.
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
    }

    @After
    public void newProcess() {
        // Removed in every teardown, since the logout test installs one partway through.
        System.setSecurityManager(null);
        if (mainController != null) mainController.pause().stop().destroy();
        NewProcess.reset();
    }

    private static void signIn(String mobile) {
        AccountManager account = AccountManager.getInstance();
        // Signs in through the account API directly, with no sign-in pages involved.
        account.sendSmsCode("+86", mobile, 0);
        account.loginBySmsCode("+86", mobile, PassportService.get().inbox("+86", mobile));
    }

    private MainActivity start() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    @Test
    public void aPhoneUserGoesStraightToTheTabs() throws Exception {
        signIn("13800000034");
        AccountManager.prepare(); // a new process has not read the account's bindings

        // No login page is started because the user is already signed in.
        MainActivity main = start();

        awaitTabs(main);
        // Null means that main opened no page for a result on this start: no sign-in, explanation
        // or permission page.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aUserWhoLogsOutIsAskedToSignInOnTheNextStart() throws Exception {
        signIn("13800000041");
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.HAS_SHOW_EXPLAIN_PAGE, true); // seen before that sign-in
        awaitTabs(start());
        // Opens the settings directly, with the user's own space passed as space_context.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsActivity.class).putExtra("space_context", SpaceContext.getMySpace());
        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.logout).performClick();
        // Installed before the logout is confirmed and removed again in newProcess.
        System.setSecurityManager(ProfilePagesTest.NO_EXIT);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Confirming the logout relaunches the main screen from settings.
        Intent relaunch = awaitStarted(settings).intent;
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());

        // The relaunch runs as a new process: the old screen is destroyed, state is reset and
        // App.onCreate runs again before the main screen is built from the relaunch intent.
        mainController.pause().stop().destroy();
        NewProcess.reset();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        mainController = Robolectric.buildActivity(MainActivity.class, relaunch).setup();
        ShadowActivity.IntentForResult next = awaitStarted(mainController.get());
        // Now that the user is signed out, the first page started is the sign-in.
        assertEquals(AuthActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void aUserWithNoPhoneBindsOneOnTheStartsBindPage() throws Exception {
        signIn("13800000035");
        // The account's bindings as read hold no phone (a third-party account; the passport
        // stand-in refuses those sign-ins, so the read is made while signed out of it).
        PassportService passport = PassportService.get();
        passport.logout();
        // Blocks until fetchBindings emits, so the bindings are read while the passport is signed
        // out.
        Single.create(AccountManager::fetchBindings).blockingGet();
        // Signs in again on the passport only, leaving the account's bindings as read, without a
        // phone.
        passport.sendSmsCode("+86", "13800000035", 0);
        passport.loginBySmsCode("+86", "13800000035", passport.inbox("+86", "13800000035"));

        MainActivity main = start();
        ShadowActivity.IntentForResult toBind = awaitStarted(main);
        assertEquals(1008, toBind.requestCode);
        BindMobileActivity page = open(BindMobileActivity.class, toBind);
        assertEquals("绑定手机号", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) page.findViewById(R.id.input_phone_num)).setText("13800000036");
        page.findViewById(R.id.tv_send_sms).performClick();
        String code = null;
        // Polls for the code sent to the new number for up to about 25 s.
        for (int i = 0; i < 500 && code == null; i++) {
            runMainLooper(50L);
            code = passport.inbox("+86", "13800000036");
        }
        ((EditText) page.findViewById(R.id.input_sms)).setText(code);
        page.findViewById(R.id.btn_confirm).performClick();
        returnResult(main, toBind, page);

        // Compared by suffix, so whatever is stored before the digits is not checked.
        assertTrue(passport.getBindings().get("mobile").endsWith("13800000036"));
        awaitTabs(main);
    }
}
