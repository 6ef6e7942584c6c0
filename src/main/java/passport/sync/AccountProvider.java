/*
 * Supplies account identity to the push SDK by implementing AccountListener on top of the
 * AccountService found through ServiceManager. The three register methods each pass a login, bind
 * or logout callback to UgCallbackCenter.a with a null first argument. getUid reads the current
 * uid directly. getUids turns the asynchronous queryAccounts callback into a blocking call. Both
 * getters return null when no AccountService is registered, so callers must handle null as well as
 * an empty list.
 */
package passport.sync;

import com.ss.android.ug.bus.UgCallbackCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import sdk.platform.push.api.AccountListener;
import sdk.toolkit.core.services.api.ServiceManager;
import sdk.toolkit.core.services.api.account.AccountService;
import sdk.toolkit.core.services.api.account.event.BindEvent;
import sdk.toolkit.core.services.api.account.event.LoginEvent;
import sdk.toolkit.core.services.api.account.event.LogoutEvent;
import sdk.toolkit.core.services.api.account.model.Account;

public class AccountProvider implements AccountListener {

    @Override
    public void registerLoginCallback(UgCallbackCenter.c<LoginEvent> callback) {
        UgCallbackCenter.a(null, callback);
    }

    @Override
    public void registerBindCallback(UgCallbackCenter.c<BindEvent> callback) {
        UgCallbackCenter.a(null, callback);
    }

    @Override
    public void registerLogoutCallback(UgCallbackCenter.c<LogoutEvent> callback) {
        UgCallbackCenter.a(null, callback);
    }

    @Override
    public String getUid() {
        AccountService service =  ServiceManager.getService(AccountService.class);

        if (service == null) {
            return null;
        }
        return service.getUid();
    }

	//多账号
    @Override
    public List<String> getUids() {
        // A null result here means no AccountService is available, which differs from an empty
        // list, meaning the service answered with no accounts.
        AccountService service =  ServiceManager.getService(AccountService.class);

        if (service == null) {
            return null;
        }
        // Blocks until the account query has delivered its result
        final CountDownLatch cdl = new CountDownLatch(1);
        // The result list is filled from the callback and read after the latch opens; countDown
        // before await returns gives the needed ordering between the two threads.
        final List<String> uids = new ArrayList<String>();
        service.queryAccounts(new AccountService.AccountsCallback() {
            @Override
            public void onAccounts(List<Account> list) {
                // A null account list still reaches countDown, so the caller gets an empty list
                // instead of waiting on the latch.
                if(list != null) {
                    for(Account account : list) {
                        uids.add(account.uid);
                    }
                }
                cdl.countDown();
            }
        });
        try {
            cdl.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return uids;

    }

	

}
