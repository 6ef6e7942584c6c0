package sdk.toolkit.core.services.api.account;

import java.util.List;

import sdk.toolkit.core.services.api.account.model.Account;

/**
 * Stands in for the toolkit's account service (not published): the signed-in user id and the
 * accounts on the device.
 */
public interface AccountService {
    interface AccountsCallback {
        void onAccounts(List<Account> accounts);
    }

    String getUid();

    void queryAccounts(AccountsCallback callback);
}
