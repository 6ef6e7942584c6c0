// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push;

public final class PushServiceHolder {
    public static Object service = new PushServiceImpl();

    private PushServiceHolder() {
    }
}
