// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog;

public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }
}
