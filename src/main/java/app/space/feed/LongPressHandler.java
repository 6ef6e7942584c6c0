/*
 * Long-click listener for space member rows that forwards to MemberViewHolder.onItemLongClick with
 * the adapter, the row position and the holder.
 */
package app.space.feed;

import android.view.View;

public final class LongPressHandler implements View.OnLongClickListener {

    private final SpaceMemberAdapter owner;
    /**
     * Captured when the listener is created, not re-read from the holder at press time.
     */
    private final int position;
    private final SpaceMemberAdapter.MemberViewHolder holder;

    public LongPressHandler(SpaceMemberAdapter owner, int position, SpaceMemberAdapter.MemberViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        SpaceMemberAdapter.MemberViewHolder.onItemLongClick(this.owner, this.position, this.holder, view);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
