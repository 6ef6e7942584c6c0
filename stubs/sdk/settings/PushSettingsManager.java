// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.settings;

public class PushSettingsManager {
    private static final PushSettingsManager INSTANCE = new PushSettingsManager();

    public static PushSettingsManager getInstance() {
        return INSTANCE;
    }
}
