// Stand-in for the router library's route builder, which can't be had here: set the route url,
// add extras to the intent, then open() starts the activity that the mapping classes give for the
// url (see com.bytedance.router.SmartRouter).
package lib.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.router.SmartRouter;

import java.util.Map;

public class RouteBuilder {
    private final Context context;
    private final Intent intent = new Intent();
    private String url;

    public RouteBuilder(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Intent getIntent() {
        return intent;
    }

    /** Starts the mapped activity; false when the url maps to none. */
    public boolean open() {
        return startForResult(-1);
    }

    public boolean start() {
        return open();
    }

    public boolean startForResult(int requestCode) {
        String target = SmartRouter.getTarget(url);
        if (target == null) {
            Log.w("RouteBuilder", "no route for " + url);
            return false;
        }
        intent.setClassName(context, target);
        for (Map.Entry<String, String> param : SmartRouter.getParams(url).entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
