// Stand-in for the privacy-compliance SDK's entry (IPrivacy), which can't be had here: it keeps the
// ET verify switch the debug page sets and checks nothing else.
package app.privacy;

public class IPrivacy {
    private static final IPrivacy INSTANCE = new IPrivacy();
    private volatile boolean etVerifyEnabled;

    public static IPrivacy getInstance() {
        return INSTANCE;
    }

    public void setEtVerifyEnabled(boolean enabled) {
        etVerifyEnabled = enabled;
    }
}
