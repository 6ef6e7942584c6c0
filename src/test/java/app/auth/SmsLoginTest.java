/*
 * Tests SMS sign-in through AccountManager and the passport service against the local API server,
 * with a separate phone number in each test. One test signs a new user in and checks that the
 * server accepts the session. One checks that a wrong code is refused and leaves no session token.
 * The last calls the server's login endpoint directly with tokens the passport did not issue for
 * the number in the request.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.login.AccountManager;
import app.login.model.ProfileManager;
import app.network.api.ApiBean;
import app.network.api.ApiBuilderFactory;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import cn.album.util.monitor.PassportError;
import cn.lorriren.network.entity.NAuthLoginRequest;
import cn.lorriren.network.entity.NAuthLoginResponse;
import cn.lorriren.network.entity.NGetUserSelfProfileResponse;
import core.ext.ApiCallsKt;
import sdk.account.passport.PassportService;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsLoginTest extends SignInTestBase {

    @Test
    public void newUserSignsInWithSmsCodeAndTheServerAcceptsTheSession() {
        AccountManager account = AccountManager.getInstance();
        assertFalse(account.isLoggedIn());
        account.sendSmsCode("+86", "13800000001", 0);
        // The passport fake keeps the sent code in an inbox the test can read.
        String code = PassportService.get().inbox("+86", "13800000001");

        account.loginBySmsCode("+86", "13800000001", code);

        assertTrue(account.isLoggedIn());
        NGetUserSelfProfileResponse self = ApiCallsKt.execute(LorrirenApi.getInstance().getProfile());
        assertEquals(0, self.code);
        assertEquals("13800000001", self.getData().getMobile());
        assertEquals(self.getData().getId().longValue(), ProfileManager.getProfile().id);
    }

    @Test
    public void wrongSmsCodeIsRefusedAndNoSessionIsStored() {
        AccountManager account = AccountManager.getInstance();
        account.sendSmsCode("+86", "13800000002", 0);
        String code = PassportService.get().inbox("+86", "13800000002");
        // Picks whichever of 0000 and 1111 differs from the sent code, so the code is sure to be
        // wrong.
        String wrong = code.equals("0000") ? "1111" : "0000";
        try {
            account.loginBySmsCode("+86", "13800000002", wrong);
            // fail throws an AssertionError, which the PassportError catch below does not swallow.
            fail("a wrong code signed in");
        } catch (PassportError e) {
            assertEquals(PassportService.ERROR_WRONG_CODE, e.getErrorCode());
        }
        // The refused sign-in must leave the stored session token empty.
        assertTrue(AppPrefs.getInstance().getSessionToken().isEmpty());
    }

    @Test
    public void theServerTakesNoCodeOrPasswordWithoutThePassportsSessionForTheNumber() throws Exception {
        PassportService passport = PassportService.get();
        passport.sendSmsCode("+86", "13800000038", 0);
        // A session the passport issued, but for a different number than the one the request below
        // logs in.
        String other = passport.loginBySmsCode("+86", "13800000038", passport.inbox("+86", "13800000038"));
        // Each token is tried in turn: one the passport never issued and one issued for another
        // number.
        for (String token : new String[] {"made-up", other}) {
            AppPrefs.getInstance().setSessionToken(token);
            ApiBuilderFactory.RequestBuilder builder = LorrirenApi.getInstance().httpClient.newBuilder();
            builder.setRequestMethod(ApiBean.RequestMethod.POST);
            // The request is built by hand on the client's builder to reach the AuthLogin path
            // directly.
            builder.appendPath("/sf/${sourceFrom}/v4/AuthLogin");
            builder.setBody(new NAuthLoginRequest("13800000039", "+86", "secret123", null, "1234"));
            NAuthLoginResponse response = ApiCallsKt.execute(builder.build(NAuthLoginResponse.class));
            // Either token must get BAD_REQUEST and no data.
            assertEquals(ApiServer.BAD_REQUEST, response.code);
            assertNull(response.getData());
        }
    }
}
