/*
 * ApiException for errors the server reports. The factories pick its error type: 20000 by default,
 * 20104 for missing authorization, and 40000 when a response code is 30000 or above.
 * fromUrlResponse rejects null responses and code 0, and builds the message from the optional URL
 * and the response message. onSendMonitor reports the code and message under "serverError".
 */
package network.error;

import android.text.TextUtils;

import cn.lorriren.network.response.NResponse;

import app.util.monitor.ApiException;
import app.analytics.Analytics;

public class ServerError extends ApiException {

    public ServerError(int errorType, int code, int httpStatus, String message, String... info) {
        super(errorType, code, message, info);
    }

    public ServerError(int code, int httpStatus, String message, String... info) {
        super(20000, code, message, info);
    }

    public static ApiException ofRequest(int status, String seg, String message) {
        // For example, ofRequest(404, "/x", "gone") gives the message "server cannot handle
        // request /x, 404! gone", with 404 as the code.
        return new ServerError(
                20000, status, status,
                "server cannot handle request " + seg + ", " + status + "! " + message, message);
    }

    public static ApiException ofMessage(int code, String message) {
        // Uses 200 as the HTTP status, since these errors arrive in successful responses.
        return new ServerError(code, 200, message, message);
    }

    public static ApiException noAuthorization(int code, String... info) {
        return new ServerError(20104, code, "no authorization!", info);
    }

    public static ServerError fromUrlResponse(String url, NResponse response) {
        if (response == null) {
            throw new NullPointerException("response is null!");
        }

        // A code of 0 means the response carries no error, so building an error from it is
        // refused.
        if (response.code == 0) {
            throw new IllegalArgumentException("there is no error in response!");
        }

        String msg;
        if (TextUtils.isEmpty(url)) {
            msg = response.message;
        } else {
            msg = "url: " + url + ", resp: " + response.message;
        }

        // Codes below 30000 keep type 20000; for example, 10001 gives type 20000 and 30001 gives
        // type 40000, and the original code is kept in both cases.
        if (response.code < 30000) {
            return new ServerError(response.code, 200, msg, response.message);
        }

        return new ServerError(40000, response.code, 200, msg, response.message);
    }

    public static ServerError fromResponse(NResponse response) {
        return fromUrlResponse(null, response);
    }

    @Override
    public void onSendMonitor() {
        Analytics.report("serverError", String.valueOf(getErrorCode()), getMessage());
    }
}
