/*
 * Keeps the Application passed at construction in a final field and offers no other members.
 */
package app.init;

import android.app.Application;

public final class AppHolder {
    private final Application application;

    public AppHolder(Application application) {
        this.application = application;
    }
}
