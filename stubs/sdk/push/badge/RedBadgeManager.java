// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push.badge;

import android.content.Context;

import java.util.Map;

public class RedBadgeManager {
    private static final RedBadgeManager INSTANCE = new RedBadgeManager();

    public static RedBadgeManager getInstance() {
        return INSTANCE;
    }

    public void onSsidsUpdated(Context context, Map<String, String> ssids) {
    }
}
