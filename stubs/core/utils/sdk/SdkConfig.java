// Stand-in for the photo SDK's configuration (core.utils.sdk.SdkConfig), which can't be had here:
// holds what the app hands the SDK.
package core.utils.sdk;

import android.app.Application;

import java.util.concurrent.ExecutorService;

import core.utils.DeviceInfo;

public final class SdkConfig {
    public final DeviceInfo deviceInfo;
    public final boolean debug;
    public final Object httpProvider;
    public final Object tokenProvider;
    public final Object spaceProvider;
    public final Object logProvider;
    public final String deviceId;
    public final String clientType;
    public final ExecutorService executor;
    public final Object extraConfig;
    public final Object extraParams;
    public final boolean monitorEnabled;
    public final Object logConfig;
    public final Object libraConfig;
    public final long userId;
    public final Object listener;
    public final Application application;
    public final int serverEnv;
    public final Object callback;

    public SdkConfig(DeviceInfo deviceInfo, boolean debug, Object httpProvider, Object tokenProvider,
            Object spaceProvider, Object logProvider, String deviceId, String clientType,
            ExecutorService executor, Object extraConfig, Object extraParams, boolean monitorEnabled,
            Object logConfig, Object libraConfig, long userId, Object listener,
            Application application, int serverEnv, Object callback) {
        this.deviceInfo = deviceInfo;
        this.debug = debug;
        this.httpProvider = httpProvider;
        this.tokenProvider = tokenProvider;
        this.spaceProvider = spaceProvider;
        this.logProvider = logProvider;
        this.deviceId = deviceId;
        this.clientType = clientType;
        this.executor = executor;
        this.extraConfig = extraConfig;
        this.extraParams = extraParams;
        this.monitorEnabled = monitorEnabled;
        this.logConfig = logConfig;
        this.libraConfig = libraConfig;
        this.userId = userId;
        this.listener = listener;
        this.application = application;
        this.serverEnv = serverEnv;
        this.callback = callback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Application application;
        public long userId;
        public String deviceId;
        public boolean debug;
        public DeviceInfo deviceInfo;
        public Object httpProvider;
        public Object tokenProvider;
        public Object spaceProvider;
        public Object logProvider;
        public String clientType;
        public ExecutorService executor;
        public boolean monitorEnabled;
        public Object libraConfig;
        public int serverEnv;
        public Object extraConfig;
        public Object extraParams;
        public Object logConfig;
        public Object listener;
        public Object callback;
    }
}
