package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.login.AccountManager;
import app.network.api.LorrirenApi;
import cn.lorriren.network.entity.NGetUserSelfProfileResponse;
import core.ext.ApiCallsKt;
import sdk.account.passport.PassportService;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordLoginTest extends SignInTestBase {

    @Test
    public void userWithAPasswordSignsInAndTheServerAcceptsTheSession() {
        PassportService.get().setPassword("+86", "13800000003", "secret123");

        AccountManager.getInstance().loginByPassword("+86", "13800000003", "secret123");

        assertTrue(AccountManager.getInstance().isLoggedIn());
        NGetUserSelfProfileResponse self = ApiCallsKt.execute(LorrirenApi.getInstance().getProfile());
        assertEquals(0, self.code);
        assertEquals("13800000003", self.getData().getMobile());
    }
}
