// Stand-in for the router SDK, which can't be had here.
package sdk.router;

public class RouterInitCallback {
    public final RouterManager router;

    public RouterInitCallback(RouterManager router) {
        this.router = router;
    }
}
