/*
 * Implemented to supply a bottom menu resource and handle its item clicks.
 */
package cn.lorriren.presentation.ui.widgets.bottom;

import android.view.MenuItem;

public interface ISupportBottomMenu {
    int INVALID_MENU = 0;

    int getBottomMenuRes();

    boolean onBottomMenuItemClick(MenuItem menuItem);
}
