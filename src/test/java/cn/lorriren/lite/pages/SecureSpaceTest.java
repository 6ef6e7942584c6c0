/*
 * Drives the secure space's PIN flow through its real pages under Robolectric, over
 * NetworkTestBase's network. Before each test the profile is fetched and stored, the account state
 * and space graphs are built off the main thread, and the router delegate is set; after each test
 * the delegate is cleared. Helpers build the intent a PIN page expects, type a PIN into its grid
 * view, and spin the main looper until a page finishes, so tests can set a PIN and then open the
 * space or unlock against it.
 */
package cn.lorriren.lite.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.album.tabs.SpaceFragmentFactory;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.router.NavigatorDelegateImpl;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import app.util.ToastUtils;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.secure.ResetPasswordActivity;
import cn.lorriren.lite.ui.secure.SecureSpaceActivity;
import cn.lorriren.lite.ui.secure.UnlockActivity;
import cn.lorriren.network.data.NDataHelperKt;
import com.jungly.gridpasswordview.GridPasswordView;
import core.ext.ApiCallsKt;

/** The secure space: its PIN is set on the reset page, asked for on opening, and checked on unlock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureSpaceTest extends NetworkTestBase {
    /**
     * Set by the Messenger handler that pinPage passes as the page's callback, so a test can see
     * whether a PIN page reported back.
     */
    private final AtomicBoolean called = new AtomicBoolean();

    @Before
    public void signedIn() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponents.getDefaultSpaceComponent().getSyncManagerHolder();
            // Returning the secure space's component makes get() block until that component
            // exists, before any page asks for it.
            return SpaceComponents.getSpaceComponent(SpaceContext.getSecureSpace());
        }).get();
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance();
    }

    @After
    public void noDelegate() {
        SpaceRouter.delegate = null;
    }

    private Intent pinPage(Class<? extends Activity> page) {
        // The handler records that a message arrived, and its callback always returns true because
        // of the trailing || true, so the message counts as handled whatever the flag held before.
        return new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("space_context", SpaceContext.getSecureSpace())
                .putExtra("secret_password_callback", new Messenger(new Handler(Looper.getMainLooper(), m -> called.getAndSet(true) || true)));
    }

    private static void enter(Activity page, String pin) {
        ((GridPasswordView) page.findViewById(R.id.pswView)).setPassword(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFinishing(Activity page) throws InterruptedException {
        // Polls for at most 1000 rounds of 25 ms, about 25 seconds in all, draining the looper
        // each round so results posted to the main thread are handled; it returns without failing
        // if the page never finishes.
        for (int i = 0; i < 1000 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last drain handles whatever was posted while the page was finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setPin(Intent intent, String pin) throws InterruptedException {
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        // The reset page takes the PIN twice and sets it only when both entries match, as
        // differentSecondEntrySetsNoPin shows.
        enter(reset, pin);
        enter(reset, pin);
        waitFinishing(reset);
    }

    @Test
    public void openingAsksToSetThePinThenShowsTheSpace() throws Exception {
        // the photo grid's adapters, set by the start's after_device_id stage
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        SecureSpaceActivity space = Robolectric.buildActivity(SecureSpaceActivity.class,
                new Intent().putExtra("space_context", SpaceContext.getSecureSpace())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View container = space.findViewById(R.id.container);
        // With no PIN set yet the space keeps its content invisible and starts the reset page
        // instead.
        assertEquals(View.INVISIBLE, container.getVisibility());

        Intent asked = shadowOf(space).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), asked.getComponent().getClassName());
        setPin(asked, "1234");

        assertEquals(View.VISIBLE, container.getVisibility());
        // Setting the PIN leaves a non-empty encoded digit on the current user's profile.
        assertFalse(ProfileManager.currentUser().secretDigitEnc.isEmpty());
    }

    @Test
    public void unlockTakesOnlyTheSetPin() throws Exception {
        setPin(pinPage(ResetPasswordActivity.class), "1234");
        // Clears the flag, which the reset page's own callback may already have set, so only the
        // unlock page's report counts.
        called.set(false);
        Activity unlock = Robolectric.buildActivity(UnlockActivity.class, pinPage(UnlockActivity.class)).setup().get();

        enter(unlock, "4321");
        // A wrong PIN shows the hint text and keeps the unlock page open.
        assertEquals("密码错误", ((TextView) unlock.findViewById(R.id.tv_secret_psw_hint)).getText().toString());
        assertFalse(unlock.isFinishing());

        enter(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertTrue(called.get());
        // A correct unlock caches the entered PIN in the session prefs under CUR_SECRET_PSW.
        assertEquals("1234", AppPrefs.getInstance().sessionCache.getString(PrefKey.CUR_SECRET_PSW));
    }

    @Test
    public void differentSecondEntrySetsNoPin() throws Exception {
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, pinPage(ResetPasswordActivity.class)).setup().get();
        enter(reset, "1234");
        enter(reset, "5678");

        assertEquals("两次输入的密码不一致", ((TextView) reset.findViewById(R.id.tv_secret_psw_hint)).getText().toString());
        assertFalse(reset.isFinishing());
        String digit = ProfileManager.currentUser().secretDigitEnc;
        // The profile's digit is null or empty when no PIN was ever set, so both count as none.
        assertTrue(digit == null || digit.isEmpty());
    }
}
