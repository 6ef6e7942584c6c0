// Stand-in for the photo SDK's provider holder (core.api.NetworkProviders), which can't be had here.
package core.api;

public final class NetworkProviders {
    public static volatile Object current;

    private NetworkProviders() {
    }
}
