// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog;

public final class UrlConfig {
    public static final UrlConfig DEFAULT = new UrlConfig(new String[0]);

    public final String[] urls;

    public UrlConfig(String[] urls) {
        this.urls = urls;
    }
}
