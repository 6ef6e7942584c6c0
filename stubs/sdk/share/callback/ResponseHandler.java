// Stand-in for the short-video app's share SDK, which can't be had here: the callback its entry
// page implements.
package sdk.share.callback;

import android.content.Intent;

import sdk.share.message.BaseRequest;
import sdk.share.message.BaseResponse;

public interface ResponseHandler {
    void handleRequest(BaseRequest request);

    void handleResponse(BaseResponse response);

    void handleIntent(Intent intent);
}
