/*
 * Defines the persistence-layer exception, which passes a base code, an error code, a target id
 * and optional extra strings to ApiException, and reports itself to Analytics as a
 * persistenceError event.
 */
package cn.lorriren.repository.persistent.exception;

import app.util.monitor.ApiException;
import app.analytics.Analytics;

public class PersistenceError extends ApiException {
    public static final int BASE_ERROR_CODE = 80000;

    /**
     * Fills in BASE_ERROR_CODE as the base code; use the four-argument constructor for another
     * base.
     */
    public PersistenceError(int errorCode, String targetId, String... extraInfo) {
        this(BASE_ERROR_CODE, errorCode, targetId, extraInfo);
    }

    public PersistenceError(int baseCode, int errorCode, String targetId, String... extraInfo) {
        super(baseCode, errorCode, targetId, extraInfo);
    }

    @Override
    public void onSendMonitor() {
        Analytics.report("persistenceError", String.valueOf(getErrorCode()), getMessage());
    }

    public static ApiException NO_SUCH_TAG(String... extraInfo) {
        return new PersistenceError(800001, "no such tag in tag table!", extraInfo);
    }
}
