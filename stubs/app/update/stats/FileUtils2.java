// Stand-in for the short-video app's share SDK factory (reached as FileUtils2.create), which can't
// be had here.
package app.update.stats;

import android.app.Activity;

import lib.vendor.open.core.api.client.ContactPanelHandler;

public final class FileUtils2 {
    private FileUtils2() {
    }

    public static ContactPanelHandler create(Activity activity) {
        return new ContactPanelHandler();
    }
}
