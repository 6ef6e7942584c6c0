/*
 * Holds a request code and an intent, with a mutable resultCode that starts at 0; the
 * constructor's id argument is not kept.
 */
package app.share.model;

import android.content.Intent;

public final class ShareRequest {
    public final int requestCode;
    public final Intent intent;
    public int resultCode;

    public ShareRequest(int id, int requestCode, Intent intent) {
        this.requestCode = requestCode;
        this.intent = intent;
        this.resultCode = 0;
    }
}
