/*
 * ButterKnife.bind in IncompleteMediaView's constructor reaches this class, which looks up the
 * three child views by id and assigns them to the view's public fields; a missing or wrongly typed
 * child makes the lookup throw. unbind clears those fields and the target, so a second call throws
 * IllegalStateException.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.lorriren.presentation.R;

import butterknife.internal.Utils;

public class IncompleteMediaView_ViewBinding implements Unbinder {
    public IncompleteMediaView target;

    public IncompleteMediaView_ViewBinding(IncompleteMediaView target2, View source) {
        this.target = target2;
        target2.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target2.tvBackupState = Utils.findRequiredViewAsType(source, R.id.tv_backup_state, "field 'tvBackupState'", TextView.class);
        target2.tvAssetMimeOrDuration = Utils.findRequiredViewAsType(source, R.id.tv_mime_or_duration, "field 'tvAssetMimeOrDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        IncompleteMediaView target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.imageView = null;
        target2.tvBackupState = null;
        target2.tvAssetMimeOrDuration = null;
    }
}
