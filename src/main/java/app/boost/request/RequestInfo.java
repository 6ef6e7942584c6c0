/*
 * Carries the raw request's Bundle when createBoostRequest finds one.
 */
package app.boost.request;

import android.os.Bundle;

public class RequestInfo {

    public Bundle bundle;
}
