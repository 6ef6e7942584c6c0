/*
 * Forwards a received frame to the client. When run, it takes the callback from the listener's
 * outer object and, if both the callback and its client are set, passes the frame's f() value to
 * onMessage.
 */
package ws.channel.handler;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.channel.IWsChannelClient;

import w.h_2;

public class OnFrameMessageTask implements Runnable {
    public final ApiException.SocketListener owner;
    public final h_2 frame;

    public OnFrameMessageTask(ApiException.SocketListener owner, h_2 frame) {
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void run() {
        Logger.d("WsChannelSdk_ok", "----------onMessage--------");
        ApiException.Callback callback = owner.outer.callback;
        // When either the callback or its client is null, the frame is dropped with no error.
        if (callback != null) {
            WsClientCallback clientCallback = (WsClientCallback) callback;
            Logger.d("WsChannelSdk_ok", "onMessage() : " + frame.toString());
            IWsChannelClient client = clientCallback.client;
            if (client != null) {
                client.onMessage(frame.f());
            }
        }
    }
}
