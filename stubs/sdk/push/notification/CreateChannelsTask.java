// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push.notification;

import android.app.Application;

public class CreateChannelsTask implements Runnable {
    public CreateChannelsTask(NotificationChannelServiceImpl service, Object channels, Application application) {
    }

    @Override
    public void run() {
    }
}
