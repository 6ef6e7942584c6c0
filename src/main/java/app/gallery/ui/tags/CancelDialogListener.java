/*
 * Dialog button listener that cancels the dialog; unlike dismiss, cancel also runs the dialog's
 * cancel listener if one is set.
 */
package app.gallery.ui.tags;

import android.content.DialogInterface;

import cn.lorriren.presentation.ui.albums.TagsActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final TagsActivity activity;

    public CancelDialogListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
