/*
 * Dialog button handler for renaming: on click it reads the current text of the given EditText and
 * passes it, with the activity, to AssetBigViewActivity.checkActivity.
 */
package app.debugui.photo;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity;

public class RenameClickListener implements DialogInterface.OnClickListener {

    public final AssetBigViewActivity activity;
    public final EditText input;

    public RenameClickListener(AssetBigViewActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, so edits made after the dialog was built are included.
        String newName = input.getText().toString();
        AssetBigViewActivity.checkActivity(activity, newName);
    }
}
