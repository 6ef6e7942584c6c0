// Stand-in for the photo SDK's entry point (core.utils.sdk.SdkInitializer), which can't be had
// here: keeps the configuration it is given.
package core.utils.sdk;

public final class SdkInitializer {
    public static volatile SdkConfig config;

    private SdkInitializer() {
    }

    public static void init(SdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
