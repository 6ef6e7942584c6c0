/*
 * Simulates a SIM number in the passport fake and checks the one-tap path. precheck reports the
 * number masked, and AuthViewModel.refreshProfile signs in with it and gets a profile the server
 * agrees on. The test polls the view model's LiveData result. The @After step removes the SIM and
 * resets the operator protocol so later tests do not see them.
 */
package app.auth.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.auth.SignInTestBase;
import app.auth.login.AuthViewModel;
import app.common.result.Result;
import app.di.SpaceComponents;
import app.login.AccountManager;
import app.login.model.OperatorProtocol;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import core.ext.ApiCallsKt;
import sdk.account.passport.PassportService;

/** The carrier one-tap page: the SIM's number, pre-checked and masked, signs in with no code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OneTapPageTest extends SignInTestBase {

    @After
    public void removeSim() {
        PassportService.get().setSimNumber("", "");
        AccountManager.getInstance().getOperatorProtocol().setValue(new OperatorProtocol.EmptyProtocol());
    }

    @Test
    public void theSimNumberSignsInAndTheServerTakesTheSession() throws Exception {
        // Sets AccountManager as the service component's delegate before the model is made.
        SpaceComponents.getAppComponent().getServiceComponent().setDelegate(AccountManager.getInstance());
        PassportService.get().setSimNumber("+86", "13800000021");
        // The mask keeps the first three and the last four digits.
        assertEquals("138****0021", AccountManager.precheck().blockingFirst().getMobile());
        AuthViewModel model = new AuthViewModel(new SpaceContext(SpaceContext.SpaceType.MY, "0", 0, ""));

        model.refreshProfile();

        // Waits up to 20 seconds for a result, idling the main looper so posted values are set.
        long end = System.currentTimeMillis() + 20_000;
        while (model.getProfileResult().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Result<Boolean> result = model.getProfileResult().getValue();
        // On failure the message shows the result's throwable, or null when no result came.
        assertTrue(String.valueOf(result == null ? null : result.getThrowable()), result != null && result.isSuccess());
        assertEquals("13800000021", ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData().getMobile());
    }
}
