package app.base.net;

import android.app.Application;
import android.content.Context;

/**
 * Stands in for the base library's TTNet start-up helper (the TTNet SDK and its host glue are not
 * served): it hands TTNetInit the application and its context, and the API and monitor hooks,
 * which the TTNet stand-in keeps no use for.
 */
public final class TTNetInitHelper {
    public final Application application;
    public final Context context;

    private TTNetInitHelper(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
    }

    public static TTNetInitHelper create(Application application) {
        return new TTNetInitHelper(application);
    }

    /** Hook TTNet calls around API requests; nothing to add here. */
    public final class ApiHook {
    }

    /** Hook TTNet reports network monitoring to; nothing to add here. */
    public final class MonitorHook {
    }
}
