/*
 * Builds the people-mark page from an intent carrying no person id and checks that the page
 * finishes itself during setup.
 */
package app.cvpeople;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import cn.lorriren.presentation.ui.people.PeopleMarkActivity;

/** The people-mark page (//people/mark) needs the person to mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeopleMarkTest {

    @Before
    public void setUp() {
        // The prefs singleton is dropped so one tied to an earlier test's application is not
        // reused.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null;
    }

    @Test
    public void withoutAPersonThePageCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleMarkActivity.class);
        // setup() drives the page through create and resume before finishing is checked on the
        // returned activity.
        PeopleMarkActivity activity = Robolectric.buildActivity(PeopleMarkActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
