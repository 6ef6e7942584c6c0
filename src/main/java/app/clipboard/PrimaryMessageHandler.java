/*
 * Handler callback that passes each message to NavigatorImpl.runCallbackOnMessage together with
 * the Kotlin function given at construction.
 */
package app.clipboard;

import android.os.Handler;
import android.os.Message;

public final class PrimaryMessageHandler implements Handler.Callback {

    private final kotlin.jvm.functions.Function0<kotlin.Unit> callback;

    public PrimaryMessageHandler(kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        NavigatorImpl.runCallbackOnMessage(this.callback, msg);
        // Returning true tells the Handler the message is handled, so the Handler's own
        // handleMessage does not run.
        return true;
    }
}
