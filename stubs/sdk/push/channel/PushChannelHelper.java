// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push.channel;

import android.content.Context;

public class PushChannelHelper {
    public final Context context;

    private PushChannelHelper(Context context) {
        this.context = context;
    }

    public static PushChannelHelper get(Context context) {
        return new PushChannelHelper(context);
    }

    /** No third-party push channel is present here. */
    public Client getClient() {
        return null;
    }

    public interface Client {
        void register(Context context);
    }
}
