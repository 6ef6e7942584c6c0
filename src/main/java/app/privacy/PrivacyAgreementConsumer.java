/*
 * Shared consumer for AppUiEvent emissions that signals the app is in the foreground, whatever the
 * event contains.
 */
package app.privacy;

import app.lifecycle.monitor.AppUiEvent;

import r.a.w.Consumer;

public final class PrivacyAgreementConsumer implements Consumer {
    public static final PrivacyAgreementConsumer INSTANCE = new PrivacyAgreementConsumer();

    @Override
    public final void accept(Object obj) {
        AppUiEvent appUiEvent = (AppUiEvent) obj;
        // Uses the tracker's static instance, so this emission goes to the same tracker every
        // other caller of cvtInstance uses.
        AppForegroundTracker.cvtInstance.emitForeground();
    }

    private PrivacyAgreementConsumer() {
    }
}
