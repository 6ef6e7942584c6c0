/*
 * Shows the save-movie result screen and adds one options-menu entry titled with the localized
 * finish string. onCreate fills finishLabel from resources, and the menu and item handling then
 * read it. A selected item is recognised by comparing its title text with that label. Lifecycle
 * callbacks are wrapped in ActivityAgent trace calls that take the class and method names.
 */
package cn.lorriren.lite.ui.synorio;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.AppToolbarActivity;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

public final class SaveMovieResultActivity extends AppToolbarActivity {
    /**
     * Set in onCreate; used both as the menu item title and as the key for matching selections.
     */
    private String finishLabel;

    @Override
    public final void onCreate(Bundle bundle) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SaveMovieResultActivity", "onCreate", true);
        super.onCreate(bundle);
        setContentView(R.layout.activity_save_movie_result);
        finishLabel = getString(R.string.general_finish);
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SaveMovieResultActivity", "onCreate", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added with a title only and no id, so onOptionsItemSelected can recognise it
        // only by comparing titles.
        menu.add(this.finishLabel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (this.finishLabel != null) {
            String str = this.finishLabel;
            // getTitle returns a CharSequence, and String.equals matches only a String with the
            // same characters. Returning true consumes the tap with no further action.
            if (str.equals(menuItem.getTitle())) {
                return true;
            }
        }
        // Any other item, or a null label, goes to the toolbar activity's default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SaveMovieResultActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SaveMovieResultActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.synorio.SaveMovieResultActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(z);
    }
}
