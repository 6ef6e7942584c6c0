/*
 * Shared consumer that signals the foreground to the static AppForegroundTracker instance for each
 * AppUiEvent it receives.
 */
package app.privacy;

import app.lifecycle.monitor.AppUiEvent;

import r.a.w.Consumer;

public final class PrivacyStateConsumer implements Consumer {
    public static final PrivacyStateConsumer INSTANCE = new PrivacyStateConsumer();

    @Override
    public final void accept(Object obj) {
        // The event is cast but not read further; every emission causes the same call.
        AppUiEvent appUiEvent = (AppUiEvent) obj;
        AppForegroundTracker.cvtInstance.emitForeground();
    }

    private PrivacyStateConsumer() {
    }
}
