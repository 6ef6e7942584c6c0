// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push;

public class SenderServiceImpl {
    public final Refresher refresher = new Refresher();

    public static class Refresher {
        public void refresh(boolean force) {
        }
    }
}
