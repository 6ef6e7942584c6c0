/*
 * Holds in final fields, set once at construction, the push SyncService and AccountListener, so
 * listeners such as LogoutListener reach both through one reference.
 */
package passport.sync;

import sdk.platform.push.api.AccountListener;
import sdk.platform.push.api.SyncService;

public final class SyncContext {
    public final SyncService pushService;
    public final AccountListener accountProvider;


    public SyncContext(SyncService pushService, AccountListener accountProvider) {
        this.pushService = pushService;
        this.accountProvider = accountProvider;
    }
}
