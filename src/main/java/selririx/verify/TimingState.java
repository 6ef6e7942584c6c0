/*
 * Shared ready flag and start timestamp, written and read by the bridge timing handlers.
 */
package selririx.verify;

public class TimingState {
  public boolean ready = false;
  public long startTime;

  public static class Holder {
    public static TimingState instance = new TimingState();
  }
}
