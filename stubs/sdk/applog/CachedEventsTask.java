// Stand-in for the AppLog (event reporting / device registration) SDK, which can't be had here:
// it keeps what it is given and reports nothing.
package sdk.applog;

public class CachedEventsTask extends Thread {
    public final EventDispatcher dispatcher;

    public CachedEventsTask(EventDispatcher dispatcher, String name) {
        super(name);
        this.dispatcher = dispatcher;
    }
}
