// Stand-in for the push SDK, which can't be had here: it registers nothing and sends nothing.
package sdk.push;

import android.app.Application;

public class PushStartTask implements Runnable {
    public PushStartTask(PushServiceImpl service, PushSupporter supporter, Application application) {
    }

    @Override
    public void run() {
    }
}
