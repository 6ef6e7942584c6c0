// Stand-in for the APM SDK's "ensure" service interface (vendor SDK, not available).
package com.bytedance.services.apm.api;

public interface IEnsure {
    boolean ensureNotReachHere(String message);

    boolean ensureNotReachHere(Throwable throwable, String message);
}
