package app.util.monitor;

import android.text.TextUtils;

import app.analytics.Analytics;

/**
 * Base of the app's typed failures: an error type (the family, e.g. 20000 server, 30000 internal
 * server, 80000 persistence), a code within it, a message for logs and extra info whose first
 * entry is the text meant for the user.
 */
public class ApiException extends RuntimeException {
    private final int errorType;
    private final int errorCode;
    private final String[] info;

    public ApiException(int errorType, int errorCode, String message, String... info) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.info = info == null ? new String[0] : info;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The text to show: the first non-empty info entry, else the message. */
    public String getHumanMsg() {
        for (String s : info) {
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return getMessage();
    }

    /** Reports this failure to analytics; subclasses report under their own event names. */
    public void onSendMonitor() {
        Analytics.report("apiError", String.valueOf(errorType), String.valueOf(errorCode), getMessage());
    }
}
