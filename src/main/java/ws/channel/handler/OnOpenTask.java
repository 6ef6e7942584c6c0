/*
 * Handles an open event for a connection. Only when the opening connection is still the outer
 * object's current one does it set state 4, call onConnected, settle the heartbeat's ping interval
 * if unset and start pinging. It then reports a connection JSON object to the client through the
 * callback. The interval comes from the response's Handshake-Options header, with a 270000 ms
 * fallback.
 */
package ws.channel.handler;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

import v.b0;
import ws.channel.handler.socket.WebSocketConnection;
import ws.channel.heartbeat.policy.DefaultHeartbeat;
import ws.channel.heartbeat.policy.PingInterval;

public class OnOpenTask implements Runnable {
    public final ApiException.SocketListener owner;
    public final WebSocketConnection connection;
    public final b0 response;

    public OnOpenTask(ApiException.SocketListener owner, WebSocketConnection connection, b0 response) {
        this.owner = owner;
        this.connection = connection;
        this.response = response;
    }

    @Override
    public void run() {
        Logger.d("WsChannelSdk_ok", "----------onOpen--------");
        // An open for a connection that has since been replaced is ignored, so a stale open cannot
        // move the state or start pings.
        if (owner.outer.connection == connection) {
            owner.outer.updateState(4);
            owner.outer.onConnected();
            DefaultHeartbeat heartbeat = (DefaultHeartbeat) owner.outer.heartbeat;
            Logger.d("WsChannelSdk_ok", "\u8fde\u63a5\u6210\u529f\uff0c\u5f00\u59cb\u8ba1\u65f6\u53d1\u9001ping");
            PingInterval interval = heartbeat.interval;
            // -1 marks an interval not yet chosen; once one is set, later opens keep it.
            if (interval.intervalMs == -1L) {
                if (response == null) {
                    interval.intervalMs = 270000L;
                } else {
                    // the server may announce its ping interval in seconds as "ping-interval=<n>"
                    String options = response.f.a("Handshake-Options");
                    long pingInterval = -1L;
                    if (options != null) {
                        // Options are split on ';' and empty pieces are skipped. For
                        // "ping-interval=30" the interval becomes 30 * 1000 = 30000 ms, and the
                        // loop stops at the first value that parses.
                        for (String option : options.split(";")) {
                            if (!TextUtils.isEmpty(option)) {
                                String[] pair = option.split("=");
                                if ("ping-interval".equals(pair[0])) {
                                    String value = pair[1];
                                    // Presetting 270000 means an unparsable value such as "abc"
                                    // still counts as found. A later ping-interval that parses can
                                    // still replace it.
                                    pingInterval = 270000L;
                                    try {
                                        pingInterval = Long.parseLong(value) * 1000L;
                                        break;
                                    } catch (NumberFormatException e) {
                                        // keep the default interval and look at the next option
                                    }
                                }
                            }
                        }
                    }
                    // With no header or no ping-interval option the value stays -1 and falls back
                    // to 270000 ms.
                    if (pingInterval == -1L) {
                        heartbeat.interval.intervalMs = 270000L;
                    } else {
                        heartbeat.interval.intervalMs = pingInterval;
                    }
                }
            }
            heartbeat.startPing();
            ApiException.Callback callback = owner.outer.callback;
            if (callback != null) {
                WsClientCallback clientCallback = (WsClientCallback) callback;
                // This line and the url below read from response.
                Logger.d("WsChannelSdk_ok", "onOpen(): " + String.valueOf(response));
                if (clientCallback.client != null) {
                    JSONObject object = new JSONObject();
                    try {
                        // The object carries type 1, the state just set (4), the URL read from the
                        // response and channel type 2.
                        object.put("type", 1);
                        object.put("state", 4);
                        object.put("url", response.a_4.a_4.h);
                        object.put("channel_type", 2);
                        clientCallback.client.onConnection(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
