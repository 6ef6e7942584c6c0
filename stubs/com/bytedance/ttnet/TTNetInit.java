// Stand-in for the TTNet network SDK's set-up, which can't be had here: it keeps the dependency it is given and starts nothing.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

public final class TTNetInit {
    private static Object depend;

    private TTNetInit() {
    }

    public static Object getTTNetDepend() {
        if (depend == null) {
            throw new IllegalStateException("TTNet depend is not set");
        }
        return depend;
    }

    public static void setTTNetDepend(Object value) {
        depend = value;
    }

    public static void tryInitTTNet(Context context, Application application, Object apiHook,
                                    Object monitorHook, Object extra, boolean debug) {
    }
}
