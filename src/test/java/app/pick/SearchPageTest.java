/*
 * Tests the search page's history. Each test opens a SearchActivity and submits texts through the
 * input's search editor action. It then compares the rows shown with the history that a newly
 * opened page reads back. open waits for a stored history to load before returning, so reopening
 * checks what was kept in the session cache rather than what the first activity holds in memory.
 * setUp clears the prefs singleton, so each test's first getInstance builds a new one.
 */
package app.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.space.SpaceContext;
import app.util.AppContextHolder;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.search.SearchActivity;
import cn.lorriren.lite.ui.search.SearchHistory;

/** The search page keeps the texts searched, newest first, and clears them on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchPageTest {

    @Before
    public void setUp() {
        // AppPrefs needs the application context, so the holder is set before any prefs call.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppPrefs.instance = null;
    }

    private SearchActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("space_context", new SpaceContext(SpaceContext.SpaceType.MY, "0", 0, ""));
        // Whether a history is already stored decides whether to wait: with nothing saved, the
        // page's history stays null and the loop below would otherwise use its full 400 × 50 ms,
        // about 20 s.
        boolean saved = AppPrefs.getInstance().sessionCache.getObject(PrefKey.SEARCH_HISTORY, SearchHistory.class) != null;
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // a stored history is read off the main thread: wait for it on a slow machine
        for (int i = 0; i < 400 && saved && activity.getSearchHistory() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private void search(SearchActivity activity, String text) {
        EditText input = activity.findViewById(R.id.search_input);
        input.setText(text);
        // Firing IME_ACTION_SEARCH runs the page's editor listener as the keyboard's search key
        // would; draining the looper lets the history rows update.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the history rows after the title, the two spaces and the clear button. */
    private List<String> shownHistory(SearchActivity activity) {
        List<String> texts = new ArrayList<>();
        List<View> views = activity.getHistoryLayout().listAllItemViews();
        // Starting at index 4 skips the non-history views; each later view is cast to TextView,
        // which fails the test if another kind of view appears there.
        for (int i = 4; i < views.size(); i++) {
            texts.add(((TextView) views.get(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void searchedTextsShowNewestFirstWithoutRepeats() throws Exception {
        SearchActivity activity = open();
        search(activity, "猫");
        search(activity, " 海边 ");
        // Searching a text already in the history moves it to the front instead of adding a second
        // row, which is why the expected order starts with it.
        search(activity, "猫");
        // A text of only spaces adds no row; the spaces around the second text are trimmed, so its
        // row reads without them.
        search(activity, "   ");

        List<String> expected = new ArrayList<>();
        expected.add("猫");
        expected.add("海边");
        assertEquals(expected, shownHistory(activity));
        // A new page reads the stored history, so an equal list shows the history was saved, not
        // only displayed.
        assertEquals(expected, open().getSearchHistory().list());
    }

    @Test
    public void clearEmptiesTheHistoryForLaterVisits() throws Exception {
        SearchActivity activity = open();
        search(activity, "生日");
        List<View> views = activity.getHistoryLayout().listAllItemViews();
        // Index 3 is the clear button, per the order of views before the history rows.
        views.get(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After clearing, the layout holds no views at all, not even the title or the clear
        // button.
        assertEquals(0, activity.getHistoryLayout().listAllItemViews().size());
        assertTrue(open().getSearchHistory().list().isEmpty());
    }
}
