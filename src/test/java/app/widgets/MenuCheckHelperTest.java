/*
 * Builds a two-item menu in group 0 from a PopupMenu and marks the second item checked. It runs
 * MenuCheckHelper.checkMenu and expects the checked title to end with a check mark while the
 * unchecked title stays exactly as added.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.menu.MenuCheckHelper;

/**
 * The sort/create menus: the checked item of a group carries the check mark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuCheckHelperTest {

    @Test
    public void checkMarkFollowsTheCheckedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        // The arguments are group, id, order and title; ids 1 and 2 are used below to find the
        // items again.
        menu.add(0, 1, 0, "按时间");
        menu.add(0, 2, 1, "按名称").setChecked(true);

        MenuCheckHelper helper = new MenuCheckHelper(activity);
        helper.checkMenu(menu, true, true);
        // endsWith allows the helper to keep the original text before the mark.
        assertTrue(menu.findItem(2).getTitle().toString().endsWith("√"));
        assertEquals("按时间", menu.findItem(1).getTitle().toString());

    }
}
