/*
 * Holds one shared text value, created lazily through the Holder instance.
 */
package selririx.verify;

public class SessionInfo {
  public String text;

  public static class Holder {
    public static SessionInfo instance = new SessionInfo();
  }

}
