/*
 * Reports the milliseconds since TimingState.startTime. If startTime was never set it is 0, and
 * the reported value is the full current epoch time.
 */
package selririx.verify.bridge;

import selririx.verify.BridgeContext;
import selririx.verify.EventReporter;
import selririx.verify.TimingState;

public class ElapsedTimeHandler implements BridgeHandler {
  @Override
  public String handle(BridgeContext context, final BridgeMessage msg) {
    long curTime = System.currentTimeMillis();
    long elapsedTime = curTime - TimingState.Holder.instance.startTime;
    EventReporter.reportElapsedTime(elapsedTime);
    return null;
  }
}
