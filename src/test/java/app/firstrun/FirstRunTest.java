/*
 * Drives a new install's first start under Robolectric, from the consent dialog through the
 * explanation page, the sign-in pages and the storage permission to the main screen's three tabs.
 * Pages open one another for results in a chain. awaitStarted polls an opener for the next intent
 * it started, open builds the expected activity from that intent, and returnResult waits for the
 * page to finish and then hands its result back to the opener. The private helpers pass the main
 * screen, the sign-in intent and the phone page to one another through fields, so
 * consentAndExplain has to run first. After each test the main screen is destroyed and process
 * state and prefs are reset.
 */
package app.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.init.NewProcess;
import app.auth.SignInTestBase;
import app.login.AccountManager;
import app.login.model.OperatorProtocol;
import app.prefs.AppPrefs;
import app.util.Permissions;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.ExplainActivity;
import cn.lorriren.lite.ui.RequestPermissionActivity;
import cn.lorriren.lite.ui.auth.AuthActivity;
import sdk.account.passport.PassportService;

/**
 * A new install's first run, started as the launcher starts it after App: the consent, the login
 * explanation, the SMS sign-in pages, the storage permission, then the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends SignInTestBase {

    /**
     * Idles the main looper repeatedly for about millis of wall time, sleeping 50 ms between
     * passes so that work posted from other threads can reach the looper. A value of 100 gives
     * about two passes, and zero or less gives none.
     */
    static void runMainLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
    }

    /** The page the activity opens for a result next, waiting for the start sequence to open it. */
    static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult next = null;
        // Up to 500 polls of about 50 ms each, so roughly 25 s pass before the assertion fails;
        // each call takes the intent off the shadow's queue, so a started page is handed out only
        // once.
        for (int i = 0; i < 500 && next == null; i++) {
            runMainLooper(50L);
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull("nothing opened by " + activity.getClass().getSimpleName(), next);
        return next;
    }

    static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult started) {
        // Checks the target class before building, so a wrong page fails here with both class
        // names rather than later in a view lookup.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup() takes the page through create, start and resume, so its views can be looked up
        // straight away.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands a finished page's result back to the page that opened it, as Android does. */
    static void returnResult(Activity opener, ShadowActivity.IntentForResult started, Activity page)
            throws InterruptedException {
        // Clicks start work that finishes the page later, so this waits up to about 25 s for it to
        // finish.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            runMainLooper(50L);
        }
        assertTrue(page.getClass().getSimpleName() + " did not finish", page.isFinishing());
        // Delivers the original intent together with the page's result code and result intent to
        // the opener's onActivityResult, which lets the opener's start sequence go on.
        shadowOf(opener).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The next start reads its own prefs, as a new process does (not an earlier test's consent). */
    @BeforeClass
    public static void freshPrefs() {
        // Static so that JUnit runs it once before the class, and newProcess can also call it
        // after every test.
        AppPrefs.instance = null;
    }

    @After
    public void newProcess() {
        // a live main screen went on taking later tests' updates
        if (mainController != null) mainController.pause().stop().destroy();
        // Process state is reset only after the main screen is gone, and prefs are cleared last.
        NewProcess.reset();
        freshPrefs();
    }

    /**
     * Set in consentAndExplain; it stays null when a test fails before building the screen, and
     * newProcess checks for that.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    /**
     * The main screen's sign-in start; signedInOn returns the phone page's result to main through
     * it.
     */
    private ShadowActivity.IntentForResult toLogin;
    /**
     * The first sign-in page, which later sign-in pages return their results to.
     */
    private AuthActivity phonePage;

    /** The consent and the login explanation; then the start opens the sign-in. */
    private void consentAndExplain() throws InterruptedException {
        // Starts the main screen as the launcher would. Its start sequence shows the consent
        // dialog asynchronously, which is why the dialog is polled for below.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        AlertDialog consent = null;
        // Uses the same 25 s polling as awaitStarted, here for the latest AlertDialog.
        for (int i = 0; i < 500 && consent == null; i++) {
            runMainLooper(50L);
            consent = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("no consent dialog", consent);
        // Accepting the consent makes main open the explanation page for a result.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowActivity.IntentForResult toExplain = awaitStarted(main);
        ExplainActivity explain = open(ExplainActivity.class, toExplain);
        explain.findViewById(R.id.btn_explain_ok).performClick();
        // Only after the explanation's result is back does main open the sign-in, which is
        // captured in toLogin.
        returnResult(main, toExplain, explain);
        toLogin = awaitStarted(main);
    }

    /** The consent, the login explanation, then the phone page with the number typed in. */
    private void consentAndEnterTheNumber(String number) throws InterruptedException {
        consentAndExplain();
        // Opened from toLogin, so at the end of the sign-in this page's result goes back to main.
        phonePage = open(AuthActivity.class, toLogin);
        ((EditText) phonePage.findViewById(R.id.input_phone_num)).setText(number);
        ((CheckBox) phonePage.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
    }

    /** The sign-in's last page hands the result back down to the main screen, which goes on. */
    private void signedInOn(AuthActivity page, ShadowActivity.IntentForResult toPage) throws InterruptedException {
        // After the confirm click the given page opens a result page. The results are then handed
        // back in the reverse of the order the pages were opened: result page to the given page,
        // the given page to the phone page, the phone page to main. Each returnResult waits for
        // its page to finish before passing the result on.
        ShadowActivity.IntentForResult toResult = awaitStarted(page);
        AuthActivity resultPage = open(AuthActivity.class, toResult);
        returnResult(page, toResult, resultPage);
        returnResult(phonePage, toPage, page);
        returnResult(main, toLogin, phonePage);
        // Checked only after the result has reached main.
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    /** The storage permission asked for and granted, then the main screen builds its tabs. */
    private void grantStorageAndAwaitTheTabs() throws InterruptedException {
        // Once signed in, main opens the permission page.
        ShadowActivity.IntentForResult toPermission = awaitStarted(main);
        RequestPermissionActivity permissionPage = open(RequestPermissionActivity.class, toPermission);
        permissionPage.findViewById(R.id.request_permission).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(permissionPage).getLastRequestedPermission();
        // Compared as lists, so the request must name exactly Permissions.permissions in the same
        // order.
        assertEquals(Arrays.asList(Permissions.permissions), Arrays.asList(asked.requestedPermissions));
        // Granted on the shadow application, so that later permission checks report the
        // permissions as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The shadow only records the request, so the test delivers the callback itself, with an
        // all-granted array as long as the request.
        permissionPage.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        returnResult(main, toPermission, permissionPage);
        awaitTabs(main);
    }

    /** The main screen builds its three tabs once the start is through. */
    static void awaitTabs(MainActivity main) throws InterruptedException {
        // Up to 300 polls of about 100 ms each, roughly 30 s, for the start sequence to set
        // initReady.
        for (int i = 0; i < 300 && !main.initReady; i++) {
            runMainLooper(100L);
        }
        assertTrue(main.initReady);
        assertEquals(3, main.tabLayout.getTabCount());
    }

    @Test
    public void aNewUserConsentsSignsInBySmsGrantsStorageAndGetsTheTabs() throws Exception {
        // Each test here signs in a number that no other test in this file uses.
        consentAndEnterTheNumber("13800000031");
        phonePage.findViewById(R.id.btn_confirm).performClick();

        ShadowActivity.IntentForResult toCode = awaitStarted(phonePage);
        AuthActivity codePage = open(AuthActivity.class, toCode);
        String code = null;
        // Polls the passport inbox for the code sent to this number for up to about 25 s, because
        // sending starts from the click.
        for (int i = 0; i < 500 && code == null; i++) {
            runMainLooper(50L);
            code = PassportService.get().inbox("+86", "13800000031");
        }
        ((EditText) codePage.findViewById(R.id.input_sms)).setText(code);
        codePage.findViewById(R.id.btn_confirm).performClick();
        signedInOn(codePage, toCode);

        grantStorageAndAwaitTheTabs();
    }

    @Test
    public void aDeviceWithASimNumberIsOfferedTheCarriersOneTap() throws Exception {
        // Gives the device a SIM number before the start, so that the sign-in page offers it.
        PassportService.get().setSimNumber("+86", "13800000033");
        try {
            consentAndExplain();
            AuthActivity page = open(AuthActivity.class, toLogin);
            runMainLooper(100L);
            // The number shows masked, keeping its first three and last four digits: 13800000033
            // becomes 138****0033.
            assertEquals("138****0033", ((TextView) page.findViewById(R.id.tv_mobile)).getText().toString());
            assertTrue(page.findViewById(R.id.tv_mobile).isShown());
        } finally {
            // Clears the SIM number and the operator protocol in finally, so that later tests
            // don't start with this state even if an assertion fails.
            PassportService.get().setSimNumber("", "");
            AccountManager.getInstance().getOperatorProtocol().setValue(new OperatorProtocol.EmptyProtocol());
        }
    }

    @Test
    public void aUserWithAPasswordSignsInByItOnANewInstall() throws Exception {
        // The account's password was set before (on another install).
        AccountManager account = AccountManager.getInstance();
        // Verifying the code yields a ticket and the password is set with it, all before the first
        // start, so the account already has the password on the new install.
        account.sendSmsCode("+86", "13800000032", 6);
        account.setPasswordByTicket(account.verifySmsCode("+86", "13800000032",
                PassportService.get().inbox("+86", "13800000032")), "secret123");
        consentAndEnterTheNumber("13800000032");
        // Picks the password login instead of confirming by SMS.
        phonePage.findViewById(R.id.btn_login_by_password).performClick();

        ShadowActivity.IntentForResult toPassword = awaitStarted(phonePage);
        AuthActivity passwordPage = open(AuthActivity.class, toPassword);
        ((EditText) passwordPage.findViewById(R.id.input_password)).setText("secret123");
        ((CheckBox) passwordPage.findViewById(R.id.agree_policy_checkbox)).setChecked(true);
        // The password page's own policy checkbox has to be checked as well before confirming.
        passwordPage.findViewById(R.id.btn_confirm).performClick();
        signedInOn(passwordPage, toPassword);

        grantStorageAndAwaitTheTabs();
    }
}
