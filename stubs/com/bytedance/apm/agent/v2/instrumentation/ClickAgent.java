// Stand-in for the APM SDK's click trace hook, which can't be had here: it records nothing.
package com.bytedance.apm.agent.v2.instrumentation;

import android.view.View;

public final class ClickAgent {
    private ClickAgent() {
    }

    public static void onClick(View view) {
    }
}
