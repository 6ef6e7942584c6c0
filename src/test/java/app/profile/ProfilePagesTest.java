/*
 * Drives the settings page and the pages its rows open, for a user signed in by SMS code through
 * the test server's passport. Before each test, the account service and page router are installed
 * and a random number signs in. The account state is synced on a background thread, and a security
 * manager that refuses System.exit is set. Pages are opened from the intents the router records on
 * the application or an activity, with waitFor draining the main looper between checks. After each
 * test the router and security manager are cleared, the passport logs out and NewProcess.reset
 * drops per-process state.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.security.Permission;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.asset.glide.ImageLoader;
import app.di.SpaceComponents;
import app.init.NewProcess;
import app.login.AccountInitializer;
import app.login.AccountManager;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.router.NavigatorDelegateImpl;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import cn.lorriren.appcommon.debugpage.BenchmarkPannelActivity;
import cn.lorriren.lite.R;
import cn.lorriren.lite.feedback.FeedbackActivity;
import cn.lorriren.lite.feedback.FeedbackPosterActivity;
import cn.lorriren.lite.ui.auth.BindMobileActivity;
import cn.lorriren.lite.ui.auth.ResetPswActivity;
import cn.lorriren.lite.ui.debug.DebugEntryActivity;
import cn.lorriren.lite.ui.profile.AccountManageActivity;
import cn.lorriren.lite.ui.profile.CancellationAccountActivity;
import cn.lorriren.lite.ui.profile.CancellationConfirmActivity;
import cn.lorriren.lite.ui.profile.DailyCheckInActivity;
import cn.lorriren.lite.ui.profile.LoginDevicesActivity;
import cn.lorriren.lite.ui.profile.MyProfileActivity;
import cn.lorriren.lite.ui.profile.OtherSettingsActivity;
import cn.lorriren.lite.ui.profile.SettingsActivity;
import cn.lorriren.lite.ui.sync.SyncStateActivity;
import cn.lorriren.lite.ui.vip.PayActivity;
import cn.lorriren.lite.ui.vip.VipActivity;
import cn.lorriren.presentation.ui.NoSessionWebActivity;
import cn.lorriren.presentation.ui.WebActivity;
import core.ext.ApiCallsKt;
import sdk.account.passport.PassportService;

/**
 * The settings page as the main screen's top bar opens it, and the pages behind its rows, for a user
 * signed in by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfilePagesTest extends NetworkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * nextInt(89999999) gives 0 to 89999998, and adding 10000000 makes eight digits, so the number
     * runs from 13910000000 to 13999999998; each run most likely signs up a new account.
     */
    private final String number = "139" + (10000000 + new Random().nextInt(89999999));

    @Before
    public void signInBySmsCode() throws Exception {
        // as the app start does (AppInitializer): the account service behind the login delegate, the page router
        SpaceComponents.getAppComponent().getServiceComponent().setDelegate(AccountManager.getInstance());
        // The router's static delegate handles every SpaceRouter.delegate.open call in the tests
        // below; clearRouter sets it back to null.
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance();
        passportSignIn();
        // The sync and the space lookup run on a separate thread, and get() blocks until both
        // finish, so no test begins before the user's spaces exist.
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(SpaceContext.getMySpace()).getSpaces();
        }).get();
    }

    private void passportSignIn() {
        // The code sent to the number is read back from the passport's inbox and used at once to
        // sign in through the account manager, so the app's profile state is set as a real sign-in
        // sets it.
        PassportService.get().sendSmsCode("+86", number, 0);
        AccountManager.getInstance().loginBySmsCode("+86", number, PassportService.get().inbox("+86", number));
    }

    /** The account pages end the process (exitProcess) after their logout, last of all; here the exit is refused. */
    public static final SecurityManager NO_EXIT = new SecurityManager() {
        // Every other permission check passes, so installing this manager changes nothing but
        // exit.
        @Override public void checkPermission(Permission perm) { }
        @Override public void checkPermission(Permission perm, Object context) { }
        // Refusing exit by throwing means the caller gets a SecurityException instead of the JVM
        // ending; the tests detect the logout by polling the profile instead.
        @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    };

    @Before
    public void refuseExit() {
        System.setSecurityManager(NO_EXIT);
    }

    @After
    public void clearRouter() {
        // Removing the manager first lets later tests and the runner exit normally.
        System.setSecurityManager(null);
        SpaceRouter.delegate = null;
        // Logging out here keeps one test's passport session out of the next test's sign-in.
        PassportService.get().logout();
        // its space components go with this test's application, as at a process' end: a later
        // test (of any class) would reuse them, and their release fails on a receiver
        // registered under this application
        NewProcess.reset();
    }

    /** The page opened next, once one is (started pages of all activities are in one list). */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        // peek leaves the intent queued, so the get below returns the same one and removes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity());
        return shadowOf(from).getNextStartedActivity();
    }

    /** The code a page sent to the number, once its send record names the number. */
    private static String codeSentTo(String mobile) throws InterruptedException {
        // The session cache's SMS_CODE_MOBILE entry holds the number with its "+86" prefix, so the
        // prefix is added before comparing. The supplier returns the mobile only once the entry
        // matches, which waitFor treats as ready, and only then is the inbox read for the code.
        waitFor(() -> ("+86" + mobile).equals(AppPrefs.getInstance().sessionCache.getString(PrefKey.SMS_CODE_MOBILE)) ? mobile : null);
        return PassportService.get().inbox("+86", mobile);
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Up to 500 rounds of 40 ms, about 20 s. Each round idles the main looper before sleeping
        // so posted UI work can produce the value. The value is read once more after the loop, and
        // a null fails the test through assertNotNull.
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        // Checking the target class first makes a row that opened the wrong page fail here, before
        // that page is built.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // Idling after setup lets work posted during creation run before the test touches any
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private AccountManageActivity accountPage() {
        SpaceRouter.delegate.openAccountManage(app); // the other-settings page's account row
        // Router calls given the application as context leave their intent on the application's
        // shadow, so it is taken from there.
        return open(AccountManageActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The page that a row of the account page opens. */
    private Intent openedByAccountRow(int row) {
        AccountManageActivity account = accountPage();
        account.findViewById(row).performClick();
        // Intents started from the account page's rows are recorded on that page's shadow.
        return shadowOf(account).getNextStartedActivity();
    }

    @Test
    public void aNewNicknameReachesTheServerAndShowsOnTheProfilePage() throws Exception {
        SpaceRouter.delegate.openMyProfile(app); // the settings page's profile row
        MyProfileActivity profile = open(MyProfileActivity.class, shadowOf(app).getNextStartedActivity());
        profile.findViewById(R.id.nick_name_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.btn_positive);
        assertFalse(ok.isEnabled()); // an empty name can't be sent
        // The dialog's input is found by walking the decor view for the first EditText, so it
        // needs no view id here.
        findInput(dialog.getWindow().getDecorView()).setText("小林");
        assertTrue(ok.isEnabled());
        ok.performClick();

        TextView nick = profile.findViewById(R.id.tv_nick_name);
        // The rename reaches the page asynchronously; once the new name shows, the server's
        // profile is read directly to confirm the server stored it too.
        waitFor(() -> "小林".equals(nick.getText().toString()) ? nick : null);
        assertEquals("小林", ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData().getName());
    }

    @Test
    public void loginDevicesListThisDevicesSession() throws Exception {
        AccountManageActivity account = accountPage();
        account.findViewById(R.id.btn_login_devices_manage).performClick();
        LoginDevicesActivity devices = open(LoginDevicesActivity.class, shadowOf(account).getNextStartedActivity());
        RecyclerView list = devices.findViewById(R.id.device_list);
        View row = waitFor(() -> {
            // Each poll measures and lays the list out at 1000 by 1000, so the adapter's items
            // become child views that can be inspected.
            list.measure(1000, 1000);
            list.layout(0, 0, 1000, 1000);
            return list.getChildCount() > 0 ? list.getChildAt(0) : null;
        });
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().endsWith(" (本机)"));
    }

    @Test
    public void deleteAccountAsksToAcceptThePolicyThenFreesTheNumber() throws Exception {
        // The id is saved before deletion to compare with the account the same number reaches
        // afterwards.
        long uid = ProfileManager.getProfile().id;
        CancellationAccountActivity cancel = open(CancellationAccountActivity.class, openedByAccountRow(R.id.btn_delete_account));
        CheckBox box = cancel.findViewById(R.id.check_box);
        assertEquals("我已阅读并同意《账号注销协议》", box.getText().toString());
        // The next button stays disabled until the policy box is checked.
        assertFalse(cancel.findViewById(R.id.btn_next).isEnabled());
        box.setChecked(true);
        assertTrue(cancel.findViewById(R.id.btn_next).isEnabled());
        cancel.findViewById(R.id.btn_next).performClick();

        CancellationConfirmActivity confirm = open(CancellationConfirmActivity.class, nextStarted(cancel));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The confirm button opens a dialog, and that dialog's positive button runs the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> ProfileManager.getProfile().isInValid() ? confirm : null); // the logout after it
        passportSignIn();
        assertNotEquals(uid, ProfileManager.getProfile().id); // the number signs in to a new account
    }

    @Test
    public void deleteAccountPageTurnedAfterTheNextStepOpensNoSecondConfirmation() throws Exception {
        // An ActivityController is kept, unlike with open, so the same page can be recreated
        // below.
        ActivityController<CancellationAccountActivity> page = Robolectric.buildActivity(CancellationAccountActivity.class,
                openedByAccountRow(R.id.btn_delete_account)).setup();
        ((CheckBox) page.get().findViewById(R.id.check_box)).setChecked(true);
        page.get().findViewById(R.id.btn_next).performClick();
        assertEquals(CancellationConfirmActivity.class.getName(), nextStarted(page.get()).getComponent().getClassName());

        page.recreate(); // the device is turned
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents of all activities share one list, so null here means the recreated page
        // started no page at all.
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void changePasswordSendsACodeToTheNumberAndSetsThePassword() throws Exception {
        long uid = ProfileManager.getProfile().id;
        ResetPswActivity codePage = open(ResetPswActivity.class, openedByAccountRow(R.id.btn_reset_psw));
        ((EditText) codePage.findViewById(R.id.input_sms)).setText(codeSentTo(number));
        codePage.findViewById(R.id.btn_confirm).performClick();
        // Confirming the code opens the same activity class again, now asking for the new
        // password.
        ResetPswActivity passwordPage = open(ResetPswActivity.class, shadowOf(codePage).getNextStartedActivity());
        ((EditText) passwordPage.findViewById(R.id.input_password)).setText("secret456");
        passwordPage.findViewById(R.id.btn_confirm).performClick();

        waitFor(() -> ProfileManager.getProfile().isInValid() ? passwordPage : null); // the logout after it
        // Setting the password ends the session; signing in with the new password and getting the
        // same id shows the password was set on the same account.
        AccountManager.getInstance().loginByPassword("+86", number, "secret456");
        assertEquals(uid, ProfileManager.getProfile().id);
    }

    @Test
    public void changeMobileChecksTheOldNumberAndMovesTheAccountToTheNewOne() throws Exception {
        long uid = ProfileManager.getProfile().id;
        // The new number keeps the random digits and swaps the prefix: 13912345678 becomes
        // 13712345678.
        String newNumber = "137" + number.substring(3);
        BindMobileActivity oldPage = open(BindMobileActivity.class, openedByAccountRow(R.id.btn_change_mobile));
        ((EditText) oldPage.findViewById(R.id.input_phone_num)).setText(number);
        oldPage.findViewById(R.id.btn_confirm).performClick();
        BindMobileActivity codePage = open(BindMobileActivity.class, nextStarted(oldPage));
        ((EditText) codePage.findViewById(R.id.input_sms)).setText(codeSentTo(number));
        codePage.findViewById(R.id.btn_confirm).performClick();
        BindMobileActivity newPage = open(BindMobileActivity.class, nextStarted(codePage));
        ((EditText) newPage.findViewById(R.id.input_phone_num)).setText(newNumber);
        // On the new-number page the send is tapped before waiting for the code, since the number
        // is only typed in on this page.
        newPage.findViewById(R.id.tv_send_sms).performClick();
        ((EditText) newPage.findViewById(R.id.input_sms)).setText(codeSentTo(newNumber));
        newPage.findViewById(R.id.btn_confirm).performClick();

        // The page finishing marks the change as done. Then the server's profile and the app's
        // stored profile must both show the new number.
        waitFor(() -> newPage.isFinishing() ? newPage : null);
        assertEquals(newNumber, ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData().getMobile());
        assertEquals(newNumber, ProfileManager.getProfile().mobile);
        // Signing in by the new number must reach the same account id.
        PassportService.get().sendSmsCode("+86", newNumber, 0);
        AccountManager.getInstance().loginBySmsCode("+86", newNumber, PassportService.get().inbox("+86", newNumber));
        assertEquals(uid, ProfileManager.getProfile().id);
    }

    @Test
    public void logoutEndsTheSessionAndKeepsTheAccount() {
        long uid = ProfileManager.getProfile().id;
        // what the logout dialog's confirm runs (LogoutAction), up to the process exit
        Boolean done = SpaceComponents.getSpaceComponent(SpaceContext.getMySpace()).getAuthDeleteUseCase()
                .deleteAccount().timeout(30, TimeUnit.SECONDS).blockingFirst();
        // The use case's first value must be true; the 30 s timeout turns a stream that never
        // emits into an error instead of a hang.
        assertTrue(done);
        assertEquals(20101, ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).code); // the session is over
        passportSignIn();
        assertEquals(uid, ProfileManager.getProfile().id); // the same number signs in to the same account
    }

    @Test
    public void topBarOpensSettingsAndItsRowsOpenTheirPages() {
        SpaceRouter.delegate.openAppSettings(app); // the main screen's top bar tap
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(app).getNextStartedActivity());
        // Each pair is a row id and the page its tap must start; each tap's intent is taken off
        // the queue before the next row is tapped.
        Object[][] rows = {{R.id.avatar_item, MyProfileActivity.class}, {R.id.feedback, FeedbackActivity.class},
                {R.id.vip, VipActivity.class}, {R.id.check_in, DailyCheckInActivity.class}, {R.id.other_settings, OtherSettingsActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theSettingsPageShowsTheUsersAvatar() throws Exception {
        // the avatar template (a server setting) points at this machine's server
        app.getSharedPreferences("ep_sp_config", 0).edit().putString("template_avatar_uri", baseUrl + "/avatar/<user_id>").commit();
        ImageLoader.initGlide(app); // as the app's start does
        SpaceRouter.delegate.openAppSettings(app); // the main screen's top bar tap
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(app).getNextStartedActivity());
        ImageView avatar = settings.findViewById(R.id.avatar);
        // the picture from the server replaces the placeholder
        waitFor(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != ImageLoader.placeholderRes ? avatar : null);
    }

    @Test
    public void afterCheckingInTheSettingsPageShowsCheckedIn() throws Exception {
        SpaceRouter.delegate.openAppSettings(app); // the main screen's top bar tap
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View checkedIn = settings.get().findViewById(R.id.tv_check_in_status);
        // INVISIBLE, not GONE, is the status view's state before today's check-in.
        waitFor(() -> checkedIn.getVisibility() == View.INVISIBLE ? checkedIn : null); // not checked in yet today
        settings.get().findViewById(R.id.check_in).performClick();
        // Pausing the settings page follows leaving it for the check-in page; the resume below is
        // where it must pick up the new status.
        settings.pause();
        DailyCheckInActivity checkIn = open(DailyCheckInActivity.class, shadowOf(settings.get()).getNextStartedActivity());
        TextView streak = checkIn.findViewById(R.id.days_in_a_row);
        // A non-empty streak means the check-in reply has arrived.
        waitFor(() -> streak.getText().length() > 0 ? streak : null);
        settings.resume(); // back on the settings page
        waitFor(() -> checkedIn.getVisibility() == View.VISIBLE ? checkedIn : null);
    }

    @Test
    public void aNonMemberBuysTheOnlyPlanOnThePayPage() throws Exception {
        SpaceRouter.delegate.openVip(app, "buyVip", 2); // the settings page's VIP row
        VipActivity vip = open(VipActivity.class, shadowOf(app).getNextStartedActivity());
        LinearLayout cards = vip.findViewById(R.id.member_card_container);
        // Exactly one plan card must appear; with any other count this loop waits until it fails.
        waitFor(() -> cards.getChildCount() == 1 ? cards : null);
        cards.getChildAt(0).performClick(); // the first tap on the only plan selects it
        assertTrue(vip.findViewById(R.id.action_btn).isEnabled());
        vip.findViewById(R.id.action_btn).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackTheServerRefusesShowsItsErrorAndStaysOpen() throws Exception {
        // as the feedback page's chat tab opens the poster
        Intent intent = new Intent(app, FeedbackPosterActivity.class).putExtra("from", "im").putExtra("space_context", SpaceContext.getMySpace());
        FeedbackPosterActivity poster = open(FeedbackPosterActivity.class, intent);
        ((EditText) poster.findViewById(R.id.poster_content_input)).setText("me@example.com"); // contact given, no text
        shadowOf(poster).clickMenuItem(R.id.submit);
        // The toast must show the server's error text, and the poster must stay open.
        String toast = waitFor(ShadowToast::getTextOfLatestToast);
        assertEquals("content is required", toast);
        assertFalse(poster.isFinishing());
    }

    private OtherSettingsActivity otherSettings() {
        // the settings page's "other settings" row opens this page in the user's space
        Intent intent = new Intent(app, OtherSettingsActivity.class).putExtra("space_context", SpaceContext.getMySpace());
        return open(OtherSettingsActivity.class, intent);
    }

    /** A user's tap: the row must be on screen, with some height, to be tapped. */
    private static void tap(View row) {
        // The height check needs a layout pass to have happened, so a hidden or unmeasured row
        // fails the test instead of being clicked.
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.performClick();
    }

    @Test
    public void otherSettingsRowsAreLabelledAndOpenTheirPages() {
        OtherSettingsActivity other = otherSettings();
        // Each triple is a row id, the label of the row's first child and the page its tap opens;
        // the cast below requires each row to be a ViewGroup.
        Object[][] rows = {{R.id.sync_state, "同步状态", SyncStateActivity.class}, {R.id.about, "关于", WebActivity.class},
                {R.id.privacy_policy, "隐私政策", NoSessionWebActivity.class}, {R.id.user_policy, "用户协议", NoSessionWebActivity.class}};
        for (Object[] row : rows) {
            ViewGroup shown = other.findViewById((Integer) row[0]);
            assertEquals(row[1], ((TextView) shown.getChildAt(0)).getText().toString());
            tap(shown);
            assertEquals(((Class<?>) row[2]).getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tenTapsOnTheVersionTurnOnDebugModeAndSettingsReopens() {
        SpaceRouter.delegate.openAppSettings(app); // the main screen's top bar tap
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(app).getNextStartedActivity());
        // Each tap must pass the shown-and-measured check; after ten, debug mode is on and the uid
        // line ends with the build number.
        for (int i = 0; i < 10; i++) tap(settings.findViewById(R.id.bottom_layout));
        assertTrue(AppPrefs.getInstance().isDebugMode());
        assertTrue(((TextView) settings.findViewById(R.id.uid_info)).getText().toString().endsWith("build_number:30210"));
        // Settings is opened again to check that a newly built page shows the debug row once debug
        // mode is on.
        SpaceRouter.delegate.openAppSettings(app);
        settings = open(SettingsActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(settings.findViewById(R.id.debug).isShown());
    }

    @Test
    public void debugPageOpensTheBenchmarkPanel() {
        // Debug mode is set directly, so the other-settings page shows its debug entry row.
        AppPrefs.getInstance().setDebugMode(true);
        OtherSettingsActivity other = otherSettings();
        tap(other.findViewById(R.id.debug_entry));
        DebugEntryActivity debug = open(DebugEntryActivity.class, shadowOf(other).getNextStartedActivity());
        View panel = debug.findViewById(R.id.benchmarkPannel);
        assertEquals(R.id.debugEntries, ((View) panel.getParent()).getId()); // shown and hidden with the debug entries
        tap(panel);
        BenchmarkPannelActivity bench = open(BenchmarkPannelActivity.class, shadowOf(debug).getNextStartedActivity());
        // The benchmark panel must have a support action bar.
        assertNotNull(bench.getSupportActionBar());
    }

    private static EditText findInput(View view) {
        // A depth-first search that returns the first EditText in child order, or null when the
        // tree has none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
