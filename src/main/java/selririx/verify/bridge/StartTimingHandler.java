/*
 * Marks the page as ready and reports the current wall-clock time in milliseconds; the value named
 * cost is a timestamp, not a duration.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.EventReporter;
import selririx.verify.TimingState;

public class StartTimingHandler implements BridgeHandler {
  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    TimingState.Holder.instance.ready = true;
    long cost = System.currentTimeMillis();
    EventReporter.reportReadyTime(cost);
    return null;
  }
}
