// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push.lifecycle;

public class ExitListener {
    public final PushLifecycleObserver observer;

    public ExitListener(PushLifecycleObserver observer) {
        this.observer = observer;
    }
}
