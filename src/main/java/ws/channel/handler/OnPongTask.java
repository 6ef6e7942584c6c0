/*
 * Handles a pong for the listener's current connection and ignores pongs from connections that
 * have been replaced. A pong goes first to a pending compensating ping, otherwise to the regular
 * heartbeat. In both cases the matching waiting flag is cleared and that side's timeout task is
 * removed from its handler.
 */
package ws.channel.handler;

import com.bytedance.common.utility.Logger;

import ws.channel.handler.socket.WebSocketConnection;
import ws.channel.heartbeat.CompensatePing;
import ws.channel.heartbeat.monitor.HeartbeatMonitor;
import ws.channel.heartbeat.policy.DefaultHeartbeat;

public class OnPongTask implements Runnable {
    public final ApiException.SocketListener owner;
    public final WebSocketConnection connection;

    public OnPongTask(ApiException.SocketListener owner, WebSocketConnection connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection != owner.outer.connection) {
            return;
        }
        // While a compensating ping is pending it takes the pong, so the regular heartbeat's flag
        // and timeout stay as they were.
        if (owner.outer.compensatePing.waitingPong.get()) {
            // the pong answers a compensating ping
            CompensatePing compensatePing = owner.outer.compensatePing;
            Logger.d("WsChannelSdk_ok", "\u8865\u507fping\u4e4b\u540e\u63a5\u53d7\u5230\u4e86pong");
            compensatePing.waitingPong.set(false);
            compensatePing.handler.removeCallbacks(compensatePing.timeoutTask);
            return;
        }
        DefaultHeartbeat heartbeat = (DefaultHeartbeat) owner.outer.heartbeat;
        Logger.d("WsChannelSdk_ok", "\u6536\u5230pong");
        heartbeat.waitingPong.set(false);
        heartbeat.handler.removeCallbacks(heartbeat.timeoutTask);
        HeartbeatMonitor monitor = HeartbeatMonitor.Holder.INSTANCE;
    }
}
