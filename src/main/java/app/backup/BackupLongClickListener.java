/*
 * Long-click listener for one row of the backup error list. It keeps the error item, view holder,
 * adapter position, fragment and adapter given at bind time, and passes them with the clicked view
 * to ItemViewHolder.onItemLongClick.
 */
package app.backup;

import android.view.View;

import app.album.running.BackupErrorItem;

public final class BackupLongClickListener implements View.OnLongClickListener {
    private final BackupErrorItem item;
    private final BackupErrorListFragment.ErrorAdapter.ItemViewHolder holder;
    private final int position;
    private final BackupErrorListFragment fragment;
    private final BackupErrorListFragment.ErrorAdapter adapter;

    public BackupLongClickListener(BackupErrorItem backupErrorItem, BackupErrorListFragment.ErrorAdapter.ItemViewHolder itemViewHolder, int i, BackupErrorListFragment backupErrorListFragment, BackupErrorListFragment.ErrorAdapter errorAdapter) {
        this.item = backupErrorItem;
        this.holder = itemViewHolder;
        this.position = i;
        this.fragment = backupErrorListFragment;
        this.adapter = errorAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        BackupErrorListFragment.ErrorAdapter.ItemViewHolder.onItemLongClick(this.item, this.holder, this.position, this.fragment, this.adapter, view);
        // Returning true consumes the long press, so no click is also delivered for it; the
        // position is the one captured at construction.
        return true;
    }
}
