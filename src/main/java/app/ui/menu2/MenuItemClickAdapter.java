/*
 * Forwards a bottom-menu item click to the wrapped OnActionItemClickListener, passing the same
 * MenuItem.
 */
package app.ui.menu2;

import android.view.MenuItem;

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack;
import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu;

public final class MenuItemClickAdapter implements BottomMenu.OnMenuItemClickListener {
    private final AbsActionModeCallBack.OnActionItemClickListener actionListener;

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
        AbsActionModeCallBack.OnActionItemClickListener onActionItemClickListener = this.actionListener;
        // The listener may be null when constructed, and clicks are then ignored.
        if (onActionItemClickListener != null) {
            onActionItemClickListener.onActionItemClick(menuItem);
        }
    }

    public MenuItemClickAdapter(AbsActionModeCallBack.OnActionItemClickListener onActionItemClickListener) {
        this.actionListener = onActionItemClickListener;
    }
}
