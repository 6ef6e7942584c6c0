// Stand-in for the APM SDK's internal delegate (vendor SDK, not available): only the exception
// filter switches read by app.util.AppContextHolder. Network errors are never filtered.
package com.bytedance.apm.internal;

public class ApmDelegate {
    public boolean f_3;

    public boolean a(String switchName) {
        return true;
    }

    public static final class c {
        public static final ApmDelegate a = new ApmDelegate();
    }
}
