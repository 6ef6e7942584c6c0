/*
 * Dialog button handler that cancels the dialog it belongs to, whatever button index it is given;
 * it keeps the activity reference without using it in onClick.
 */
package app.debugui.photo;

import android.content.DialogInterface;

import cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final AssetBigViewActivity activity;

    public CancelClickListener(AssetBigViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
