/*
 * Adapter for the pick grid that refuses a new selection while selection is locked or when the
 * asset is already picked. It also reports already picked assets as selected even when this
 * adapter's own selection has not marked them.
 */
package app.ui.pick;

import android.app.Activity;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.gallery.ui.backup.BackupDelegate;
import app.gallery.ui.backup.MosaicAdapter;

public class PickSelectionDelegate extends MosaicAdapter {
    public boolean selectionLocked;

    public PickSelectionDelegate(Activity activity, BackupDelegate delegate) {
        super(activity, delegate);
    }

    @Override
    public boolean updateSelection(int adapterPosition, MosaicAdapter.MosaicItem item, boolean selected) {
        if (selected) {
            // Assumes the adapter was built with a PickVHDelegate; any other delegate type makes
            // this cast throw.
            PickVHDelegate pvd = (PickVHDelegate) delegate;
            if (pvd.isSelected((AssetEntry) item.getPayload()) || selectionLocked) {
                return false;
            }
        }
        return super.updateSelection(adapterPosition, item, selected);
    }

    @Override
    public boolean isSelectedAsset(int adapterPosition, MosaicAdapter.AssetItem item) {
        return selection.isMarked(adapterPosition) || ((PickVHDelegate) delegate).isSelected(item.asset);
    }
}
