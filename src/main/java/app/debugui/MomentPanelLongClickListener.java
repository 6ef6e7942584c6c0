/*
 * Bridges a view's long-click to MomentPanelActivity's static onItemLongClick, passing along the
 * view holder and adapter captured at construction so the handler knows which row and which
 * adapter the press came from.
 */
package app.debugui;

import android.view.View;

import cn.lorriren.appcommon.debugpage.MomentPanelActivity;

public final class MomentPanelLongClickListener implements View.OnLongClickListener {

    private final MomentPanelActivity.MomentAdapter.MomentViewHolder handler;
    private final MomentPanelActivity.MomentAdapter panel;

    public MomentPanelLongClickListener(MomentPanelActivity.MomentAdapter.MomentViewHolder handler, MomentPanelActivity.MomentAdapter panel) {
        this.handler = handler;
        this.panel = panel;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for it.
        MomentPanelActivity.MomentAdapter.MomentViewHolder.onItemLongClick(this.handler, this.panel, view);
        return true;
    }
}
