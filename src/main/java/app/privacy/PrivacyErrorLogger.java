/*
 * Shared error consumer that logs each Throwable under the PrivacyManager tag.
 */
package app.privacy;

import app.util.Logger2;

import r.a.w.Consumer;

public final class PrivacyErrorLogger implements Consumer {
    public static final PrivacyErrorLogger INSTANCE = new PrivacyErrorLogger();

    @Override
    public final void accept(Object obj) {
        // A non-Throwable emission fails this cast with ClassCastException.
        Logger2.error("PrivacyManager", (Throwable) obj);
    }

    private PrivacyErrorLogger() {
    }
}
