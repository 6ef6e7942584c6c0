/*
 * Sets the holder's name and image fields from views found by id in its item view. unbind does
 * nothing, so the fields stay set.
 */
package cn.lorriren.presentation.ui.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lorriren.presentation.R;

public class PickAlbumListAdapter$PickListExpandViewHolder_ViewBinding implements Unbinder {
    public PickAlbumListAdapter$PickListExpandViewHolder_ViewBinding(PickAlbumListAdapter.PickListExpandViewHolder target, View source) {
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
