/*
 * Singleton handler that opens a push link through PushInitializer for the given context, id and
 * message, and always returns null instead of a JSON object.
 */
package app.net.json;

import android.content.Context;

import o.g.t.e;
import o.g.t.p.s_2;

import org.json.JSONObject;

public final class DefaultJsonProvider implements s_2 {
    public static final DefaultJsonProvider instance = new DefaultJsonProvider();

    @Override
    public final JSONObject a(Context context, int i, e pushMessage) {
        PushInitializer.INSTANCE.openPushLink(context, i, pushMessage);
        return null;
    }

    private DefaultJsonProvider() {
    }
}
