/*
 * Shared consumer that logs each Throwable at error level under the PrivacyManager tag.
 */
package app.privacy;

import app.util.Logger2;

import r.a.w.Consumer;

public final class PrivacyWarningLogger implements Consumer {
    public static final PrivacyWarningLogger INSTANCE = new PrivacyWarningLogger();

    @Override
    public final void accept(Object obj) {
        // The cast requires the emission to be a Throwable.
        Logger2.error("PrivacyManager", (Throwable) obj);
    }

    private PrivacyWarningLogger() {
    }
}
