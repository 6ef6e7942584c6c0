/*
 * Answers getTouch asynchronously: it queues the message as what 9 on the dispatcher thread and
 * returns null.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.MessageDispatcher;

public class TouchDataHandler implements BridgeHandler {
  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    MessageDispatcher.Holder.instance.sendMessage(9, msg);
    return null;
  }
}
