/*
 * Runnable for the start of closing: it logs the event and moves the listener's outer object to
 * state 6.
 */
package ws.channel.handler;

import com.bytedance.common.utility.Logger;

public class OnClosingTask implements Runnable {
    public final ApiException.SocketListener owner;

    public OnClosingTask(ApiException.SocketListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.d("WsChannelSdk_ok", "----------onClosing--------");
        owner.outer.updateState(6);
    }
}
