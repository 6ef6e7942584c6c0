// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog;

public final class ETMode {
    private static final ETMode INSTANCE = new ETMode();
    private boolean enabled;

    public static ETMode getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
