package host.common.ttnet.depend;

import android.content.Context;

/**
 * Stands in for the TTNet host dependency (not served): what the host app hands TTNet, here only
 * the application context the call factories are built with.
 */
public class NetDepend {
    public final Context context;

    public NetDepend(Context context) {
        this.context = context;
    }
}
