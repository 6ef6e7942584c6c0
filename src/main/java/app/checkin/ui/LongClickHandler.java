/*
 * Long-click listener that passes the view to SpaceSettingsFragment.onUidLongClick together with
 * the fragment it was built for.
 */
package app.checkin.ui;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {

    private final SpaceSettingsFragment owner;

    public LongClickHandler(SpaceSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        SpaceSettingsFragment.onUidLongClick(this.owner, view);
        // Returning true marks the long click as consumed, so Android does not go on to other
        // handling such as a click.
        return true;
    }
}
