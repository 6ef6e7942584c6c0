/*
 * Extends AssetSpaceFragment with a bottom menu whose remove-from-album item takes the selected
 * asset out of an album. newInstance stores the space context under "space_context" and sets the
 * source type. onCreate reads "albumId" from the same arguments, so callers must add that key
 * themselves; a missing key reads as 0.
 */
package app.album.ui;

import android.os.Bundle;
import android.view.MenuItem;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.lite.R;

import app.main.common.gallery.action.RemoveFromAlbumAction;
import app.gallery.ui.backup.SourceType;
import app.space.SpaceContext;
import album.dialog.AssetSpaceFragment;
import app.util.CommonHelpers;

public class AssetActionFragment extends AssetSpaceFragment {
    public long albumId;

    public static AssetActionFragment newInstance(SourceType sourceType, SpaceContext spaceContext) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("space_context", spaceContext);

        AssetActionFragment fragment = new AssetActionFragment();
        fragment.setArguments(arguments);
        fragment.setSourceType(sourceType);
        return fragment;
    }

    @Override
    public int getBottomMenuRes() {
        return R.menu.media_action;
    }

    @Override
    public boolean onBottomMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_remove_from_album) {
            AssetEntry item = getSelectedAsset();
            // The selected asset is read before finishSelection runs. It is then passed as a
            // one-element list with the album id read in onCreate, and the last three arguments
            // are null.
            finishSelection();
            new RemoveFromAlbumAction(this.spaceContext).execute(getContext(), this.albumId, CommonHelpers.listOfItems(new AssetEntry[]{item}), null, null, null);
            return true;
        }
        return super.onBottomMenuItemClick(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance always sets arguments, so getArguments() is non-null for fragments built
        // through it.
        this.albumId = getArguments().getLong("albumId");
        getViewModel().initialize();
    }

}
