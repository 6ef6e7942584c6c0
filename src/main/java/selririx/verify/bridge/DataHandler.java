/*
 * Answers getData asynchronously: it posts the message to the dispatcher thread as what 4 and
 * returns null at once.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.MessageDispatcher;

public class DataHandler implements BridgeHandler {
  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    MessageDispatcher.Holder.instance.sendMessage(4, msg);
    return null;
  }
}
