// Stand-in for the short-video app's share SDK client, which can't be had here. It reads a share
// result from the intent the entry page was opened with (int extras "type" and "error_code").
package lib.vendor.open.core.api.client;

import android.content.Intent;

import lib.vendor.open.core.common.share.ShareClientResponse;
import sdk.share.callback.ResponseHandler;

public class ContactPanelHandler {
    /** Hands a result found in the intent to the handler; an intent without one goes to handleIntent. */
    public boolean handleIntent(Intent intent, ResponseHandler handler) {
        if (intent == null || !intent.hasExtra("type")) {
            handler.handleIntent(intent);
            return false;
        }
        ShareClientResponse response = new ShareClientResponse();
        response.type = intent.getIntExtra("type", 0);
        response.errorCode = intent.getIntExtra("error_code", 0);
        handler.handleResponse(response);
        return true;
    }
}
