// Stand-in for the account/AppLog SDK's app-context interface (vendor SDK internal, not
// available): the app answers through it with its id, name, version, channel and device id.
package o.t.a.h;

import android.content.Context;

public interface a {
    /** The channel. */
    String a();

    /** The "tweaked" channel; empty when there is none. */
    String b();

    /** The numeric app id. */
    int c();

    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbVersion();

    String getAppName();

    Context getContext();

    String getDeviceId();

    int getUpdateVersionCode();

    int getManifestVersionCode();

    String getVersion();

    int getVersionCode();

    String getChannel();
}
