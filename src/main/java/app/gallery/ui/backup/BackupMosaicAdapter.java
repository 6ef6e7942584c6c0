/*
 * Mosaic adapter tied to a BackupDelegate; construction only passes the activity and the delegate
 * on to MosaicAdapter.
 */
package app.gallery.ui.backup;

import android.app.Activity;

import java.util.HashMap;

public class BackupMosaicAdapter extends MosaicAdapter {
    public BackupMosaicAdapter(Activity activity, BackupDelegate backupDelegate) {
        super(activity, backupDelegate);
        new HashMap();
    }
}
