package o.g.w.a.l.r;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the passport SDK's QQ auth service (not published): {@link #a} starts a QQ
 * authorisation and returns its handle, {@link a} the handle, which takes the activity result the
 * QQ app sends back. The QQ app can't be reached here: no authorisation is started and no answer
 * comes.
 */
public interface e {
    interface a {
        void a(int requestCode, int resultCode, Intent data);
    }

    a a(Activity activity, String scope, o.g.w.a.l.a callback);
}
