// Stand-in for the AppLog SDK's observer interfaces (vendor SDK internal o.t.a.h.c.a), which can't
// be had here.
package o.t.a.h.c;

import org.json.JSONObject;

public final class a {
    private a() {
    }

    /** Told when AppLog's config changes: a(json) the config, a() the device registered, a(b) the remote config. */
    public interface i_2 {
        void a(JSONObject config);

        void a();

        void a(boolean isRegistered);
    }
}
