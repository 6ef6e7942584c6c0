/*
 * Delivers a received text message to the client. When run, it fetches the outer callback and, if
 * the callback and its client are both set, passes the text encoded as UTF-8 bytes to onMessage.
 */
package ws.channel.handler;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.channel.IWsChannelClient;

import java.io.UnsupportedEncodingException;

public class OnTextMessageTask implements Runnable {
    public final ApiException.SocketListener owner;
    public final String text;

    public OnTextMessageTask(ApiException.SocketListener owner, String str) {
        this.owner = owner;
        text = str;
    }

    @Override
    public void run() {
        Logger.d("WsChannelSdk_ok", "----------onMessage--------");
        ApiException.Callback callback = owner.outer.callback;
        if (callback != null) {
            WsClientCallback clientCallback = (WsClientCallback) callback;
            Logger.d("WsChannelSdk_ok", "onMessage():" + text);
            IWsChannelClient client = clientCallback.client;
            if (client != null) {
                try {
                    // Text goes through the same byte-array onMessage as binary frames. The
                    // checked encoding exception cannot occur here, since every Java platform
                    // supports UTF-8.
                    client.onMessage(text.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
