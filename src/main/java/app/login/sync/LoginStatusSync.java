/*
 * Handles the reply to a login-status sync request: on success or error it stores its key in the
 * expiring cache, expiring one day ahead, and an error with a positive code also logs an event.
 */
package app.login.sync;

import app.account.api.callback.ApiCallback;
import app.account.api.response.ApiResponse;
import app.account.api.result.LoginStatusResponse;
import app.account.cache.ExpiringCache;
import app.login.model.SyncError;
import app.update.stats.FileUtils2;

import org.json.JSONObject;

public class LoginStatusSync extends ApiCallback {
    public final String key;

    public LoginStatusSync(EventBus bus, String key) {
        this.key = key;
    }

    @Override
    public void onSuccess(ApiResponse result, int type) {
        LoginStatusResponse loginStatusResponse = (LoginStatusResponse) result;
        // remember the sync for one day
        ExpiringCache.getInstance().put(this.key, null, "whatever", System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
    }

    @Override
    public void onError(ApiResponse result) {
        SyncError syncError = ((LoginStatusResponse) result).error;
        if (syncError != null && syncError.errorCode > 0L) {
            FileUtils2.logEvent("syn_login_status_error", (JSONObject) null);
        }

        // The error path stores the same entry as success, expiring 86,400,000 ms (24 × 60 × 60 ×
        // 1000) from now.
        ExpiringCache.getInstance().put(this.key, null, "whatever", System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
    }
}
