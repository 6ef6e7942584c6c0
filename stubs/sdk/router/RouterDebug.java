// Stand-in for the router SDK, which can't be had here.
package sdk.router;

public final class RouterDebug {
    public static boolean enabled;

    private RouterDebug() {
    }
}
