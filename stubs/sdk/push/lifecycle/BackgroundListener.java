// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push.lifecycle;

public class BackgroundListener {
    public final PushLifecycleObserver observer;

    public BackgroundListener(PushLifecycleObserver observer) {
        this.observer = observer;
    }
}
