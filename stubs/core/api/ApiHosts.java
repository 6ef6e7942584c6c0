// Stand-in for the photo SDK's host list (core.api.ApiHosts), which can't be had here. The app's
// own calls take their hosts from AppPrefs, not from here.
package core.api;

public final class ApiHosts {
    public static volatile String apiHost;
    public static volatile String resHost;
    public static volatile String boeApiHost;
    public static volatile String boeResHost;
    public static volatile String ppeApiHost;
    public static volatile String ppeResHost;

    private ApiHosts() {
    }
}
