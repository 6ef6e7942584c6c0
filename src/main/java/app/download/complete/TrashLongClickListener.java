/*
 * Long-click listener for one row of the download error list. It keeps the error item, view
 * holder, adapter position, fragment and adapter given at bind time, and passes them with the
 * clicked view to ItemViewHolder.onItemLongClick.
 */
package app.download.complete;

import android.view.View;

import ui.error.AssetErrorItem;

public final class TrashLongClickListener implements View.OnLongClickListener {
    private final AssetErrorItem item;
    private final DownloadErrorFragment.ErrorAdapter.ItemViewHolder holder;
    private final int position;
    private final DownloadErrorFragment fragment;
    private final DownloadErrorFragment.ErrorAdapter adapter;

    public TrashLongClickListener(AssetErrorItem assetErrorItem, DownloadErrorFragment.ErrorAdapter.ItemViewHolder itemViewHolder, int i, DownloadErrorFragment downloadErrorFragment, DownloadErrorFragment.ErrorAdapter errorAdapter) {
        this.item = assetErrorItem;
        this.holder = itemViewHolder;
        this.position = i;
        this.fragment = downloadErrorFragment;
        this.adapter = errorAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        DownloadErrorFragment.ErrorAdapter.ItemViewHolder.onItemLongClick(this.item, this.holder, this.position, this.fragment, this.adapter, view);
        // Returning true consumes the long press, so no click is also delivered for it; the
        // position is the one captured at construction.
        return true;
    }
}
