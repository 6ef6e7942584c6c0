package com.bytedance.ttnet;

/**
 * Stands in for TTNet's start-up entry point (the TTNet SDK is not served). It keeps the host
 * dependency and whether the network was started; the calls themselves go through OkHttp
 * (app.net.ttnet.core.base.call.client.impl.NetClient).
 */
public final class TTNetInit {
    private static volatile Object depend;
    private static volatile boolean started;
    private static volatile boolean coldStartFinished;

    private TTNetInit() {
    }

    /** Throws IllegalStateException until setTTNetDepend has been called. */
    public static Object getTTNetDepend() {
        Object d = depend;
        if (d == null) {
            throw new IllegalStateException("TTNet depend is not set");
        }
        return d;
    }

    public static void setTTNetDepend(Object netDepend) {
        depend = netDepend;
    }

    /** Starts the network once a dependency is set; later calls change nothing. */
    public static void tryInitTTNet(Object context, Object application, Object apiHook, Object monitorHook, Object extra, boolean delay) {
        getTTNetDepend();
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void notifyColdStartFinish() {
        coldStartFinished = true;
    }

    public static boolean isColdStartFinished() {
        return coldStartFinished;
    }
}
