// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push.lifecycle;

import java.util.ArrayList;
import java.util.List;

import sdk.push.PushSupporter;

public class PushLifecycleObserver {
    public final Callbacks callbacks = new Callbacks();

    public PushLifecycleObserver(PushSupporter supporter, Object lifecycle) {
    }

    public static class Callbacks {
        public final List<Object> listeners = new ArrayList<>();

        public void addForegroundListener(ForegroundListener listener) {
            listeners.add(listener);
        }

        public void addBackgroundListener(BackgroundListener listener) {
            listeners.add(listener);
        }

        public void addExitListener(ExitListener listener) {
            listeners.add(listener);
        }
    }
}
