/*
 * Handler callback that passes each message to NavigatorImpl.runResetCallback along with its
 * stored Kotlin function.
 */
package app.clipboard;

import android.os.Handler;
import android.os.Message;

public final class SecondaryMessageHandler implements Handler.Callback {

    private final kotlin.jvm.functions.Function0<kotlin.Unit> callback;

    public SecondaryMessageHandler(kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        NavigatorImpl.runResetCallback(this.callback, msg);
        // A true result stops the Handler from also calling its own handleMessage for this
        // message.
        return true;
    }
}
