/*
 * Inflates layout_space_empty as an EmptyView and switches it between a custom view and the
 * message container. Each switch must leave one of the two VISIBLE and the other GONE. A click on
 * the button view must then run the callback given to setButton. The second test inflates
 * photos_bottom_menu into a BottomMenu and expects the delete row to hold exactly two child views.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppContextHolder;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.widgets.EmptyView;
import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu;

/**
 * The empty state view: a message or button shows the default container, a custom view replaces it.
 * Also the bottom menu's rows under "more".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmptyViewTest {

    @Test
    public void showsMessageOrCustomViewOneAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyView view = (EmptyView) LayoutInflater.from(activity).inflate(R.layout.layout_space_empty, null);

        // With the custom view set first, fl_custom_view shows and the default container is gone.
        view.setCustomView(new View(activity));
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_custom_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.container).getVisibility());

        // Setting a message afterwards flips both visibilities back and puts the text in tv_hint.
        view.setMessage("暂无照片");
        assertEquals("暂无照片", ((TextView) view.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.fl_custom_view).getVisibility());

        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        boolean[] clicked = {false};
        // The callback returns Unit because setButton takes a Kotlin function type.
        view.setButton("去开启权限", () -> {
            clicked[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // performClick runs the click listener synchronously, so the flag is already set on the
        // next line.
        view.findViewById(R.id.btn).performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void aBottomMenusMoreRowsHoldOneIconAndOneTitle() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomMenu menu = new BottomMenu(activity);
        menu.inflate(R.menu.photos_bottom_menu);
        ViewGroup row = menu.popupMenuLayout.findViewById(R.id.menu_delete);
        // Two children, matching one icon and one title in the row.
        assertEquals(2, row.getChildCount());
    }
}
