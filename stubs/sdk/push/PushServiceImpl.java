// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushServiceImpl {
    public final Config config = new Config();
    public final AtomicBoolean started = new AtomicBoolean(false);

    public static class Config {
        public Application application;
        public Object notificationChannels;
        public Object lifecycle;
    }
}
