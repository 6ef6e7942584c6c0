/*
 * Checks that the SMS-code sign-in model signs a number in with the code sent to it and refuses a
 * wrong code. Each test asks for a code and reads it from PassportService's inbox for that number.
 * It then signs in and waits on the model's LiveData through await, which drives the main looper.
 * The code must be requested before the inbox is read, since the inbox is where the sent code
 * shows up.
 */
package app.auth.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.auth.SignInTestBase;
import app.auth.login.AuthViewModel;
import app.common.result.Result;
import app.di.SpaceComponents;
import app.login.AccountManager;
import app.login.model.ProfileManager;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import cn.album.util.monitor.PassportError;
import cn.lorriren.user.domain.entity.Profile;
import core.ext.ApiCallsKt;
import sdk.account.passport.PassportService;

/** The SMS-code sign-in page's model: a code sent to the number signs it in, a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsCodePageTest extends SignInTestBase {
    /**
     * Rebuilt before each test, so a value posted in one test is never seen by the next.
     */
    private AuthViewModel model;

    @Before
    public void openPage() {
        // as the app start does (AppInitializer.initTtAccount): the account service behind the login delegate
        SpaceComponents.getAppComponent().getServiceComponent().setDelegate(AccountManager.getInstance());
        // The model is bound to a SpaceContext of type MY; its other three arguments are passed as
        // they stand.
        model = new AuthViewModel(new SpaceContext(SpaceContext.SpaceType.MY, "0", 0, ""));
    }

    @Test
    public void theCodeSentToTheNumberSignsItInAndStoresTheSession() {
        model.sendVerifyCode("+86", "13800000011", 0, "");
        // The send must succeed before the inbox is read, or there is no code to take from it.
        assertTrue(await(model.getAuthResult()).isSuccess());
        String code = PassportService.get().inbox("+86", "13800000011");

        model.loginWithMobileAndSms("+86", "13800000011", code);

        // The sign-in result is posted to getProfileData, not to getAuthResult.
        Result<Profile> result = await(model.getProfileData());
        // The throwable's text is the assertion message, so a failed sign-in shows why it failed.
        assertTrue(String.valueOf(result.getThrowable()), result.isSuccess());
        // The model's profile must be the one ProfileManager now holds.
        assertEquals(result.getValue().id, ProfileManager.getProfile().id);
        // the stored session is the server's: it answers with the signed-in number
        assertEquals("13800000011", ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData().getMobile());
    }

    @Test
    public void aWrongCodeIsRefusedAndNoSessionIsStored() {
        model.sendVerifyCode("+86", "13800000012", 0, "");
        // Waited on but not asserted; this test is about the sign-in, not the send.
        await(model.getAuthResult());
        String code = PassportService.get().inbox("+86", "13800000012");

        // Picks a code that differs from the sent one: if the inbox holds "0000" it sends "1111",
        // otherwise it sends "0000".
        model.loginWithMobileAndSms("+86", "13800000012", code.equals("0000") ? "1111" : "0000");

        Result<Profile> result = await(model.getProfileData());
        assertTrue(result.isFailure());
        // The failure must be a PassportError carrying the wrong-code error, not some other error.
        assertEquals(PassportService.ERROR_WRONG_CODE, ((PassportError) result.getThrowable()).getErrorCode());
        // An empty session token means the refused sign-in left no session behind.
        assertTrue(AppPrefs.getInstance().getSessionToken().isEmpty());
    }

    /** The page's LiveData once the model has posted to it (work runs off the main thread). */
    private static <T> T await(LiveData<T> data) {
        // Polls for at most 20 seconds before giving up.
        long end = System.currentTimeMillis() + 20_000;
        // Returns the first non-null value, so a value set earlier would be returned at once.
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            // Values posted from a worker thread reach the LiveData only when the main looper
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the model's background work time to finish between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
        // A timeout fails here with "nothing posted", not later with a NullPointerException.
        assertNotNull("nothing posted", data.getValue());
        return data.getValue();
    }
}
