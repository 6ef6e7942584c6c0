// Stand-in for the account/AppLog SDK's app-context interface (the app's name, id, version and
// channel given to the SDK), which can't be had here; app.info.AppInfoProvider implements it.
package o.t.a.h;

import android.content.Context;

public interface a {
    String a();

    String b();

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
