/*
 * Sets a password for a number through AccountManager's SMS ticket flow, against the passport fake
 * and the local API server, then signs in with that password. The checks confirm that the server
 * accepts the session and that the cached profile matches the server's.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.login.AccountManager;
import app.login.model.ProfileManager;
import app.network.api.LorrirenApi;
import cn.lorriren.network.entity.NGetUserSelfProfileResponse;
import core.ext.ApiCallsKt;
import sdk.account.passport.PassportService;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordLoginTest extends SignInTestBase {

    @Test
    public void passwordSetWithAnSmsTicketSignsInAndTheServerAcceptsTheSession() {
        AccountManager account = AccountManager.getInstance();
        account.sendSmsCode("+86", "13800000003", 6);
        // The code read from the passport's inbox for the number is traded for a ticket, which
        // then sets the password.
        String ticket = account.verifySmsCode("+86", "13800000003", PassportService.get().inbox("+86", "13800000003"));
        account.setPasswordByTicket(ticket, "secret123");

        account.loginByPassword("+86", "13800000003", "secret123");

        assertTrue(account.isLoggedIn());
        NGetUserSelfProfileResponse self = ApiCallsKt.execute(LorrirenApi.getInstance().getProfile());
        assertEquals(0, self.code);
        assertEquals("13800000003", self.getData().getMobile());
        // The cached profile id must match the id the server reports for the session.
        assertEquals(self.getData().getId().longValue(), ProfileManager.getProfile().id);
    }
}
