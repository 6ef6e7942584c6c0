/*
 * Bridges an image load back to the push callback: whether the bitmap arrives or the load fails,
 * showNotification is called with the same context, message and intent. On failure the bitmap is
 * null, so the notification is still shown, just without an image.
 */
package push.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import lib.mobile.push.PushMessage;

public class BitmapLoadCallback implements ImageLoader.ImageCallback {

    public final PushCallback owner;

    public final Context context;

    public final PushMessage body;

    public final Intent intent;

    public BitmapLoadCallback(PushCallback callback, Context context, PushMessage body, Intent intent) {
        this.owner = callback;
        this.context = context;
        this.body = body;
        this.intent = intent;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm) {
        owner.showNotification(context, bm, body, intent);
    }

    @Override
    public void onLoadFailed() {
        owner.showNotification(context, null, body, intent);
    }
}
