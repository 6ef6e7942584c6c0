// Stand-in for the APM SDK's activity trace hook, which can't be had here: it records nothing.
package com.bytedance.apm.agent.v2.instrumentation;

public final class ActivityAgent {
    private ActivityAgent() {
    }

    public static void onTrace(String activity, String method, boolean start) {
    }
}
