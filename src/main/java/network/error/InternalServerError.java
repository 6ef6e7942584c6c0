/*
 * ApiException for server-side failures, built with error type 30000. ofUrl puts the URL in front
 * of the message, for example ofUrl(500, "/a", "boom") gives "url: /a, boom". onSendMonitor
 * reports the error code and message under "serverInternalError".
 */
package network.error;

import app.util.monitor.ApiException;
import app.analytics.Analytics;

public class InternalServerError extends ApiException {
    public InternalServerError(int status, String info, String... internalMsg) {
        super(30000, status, info, internalMsg);
    }

    public static ApiException ofUrl(int status, String url, String msg) {
        String info = "url: " + url + ", " + msg;
        return new InternalServerError(status, info, msg);
    }

    @Override
    public void onSendMonitor() {
        Analytics.report("serverInternalError", String.valueOf(getErrorCode()), getMessage());
    }
}
