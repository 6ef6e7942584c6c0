/*
 * Builds the template preview page in Robolectric from an intent and checks what it shows. Given
 * two templates and a start position, it opens on that page, fills the name and photo tips from
 * that template's effect, and moves the shared video view into the shown page. With no template
 * list it shows a toast, and its favorite menu item leaves the page open. Each test first resets
 * the app context and prefs; the first registers its preview clips with the shadow media player.
 */
package app.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.callback.SynoRioTemplate;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import cn.lorriren.inspirecreativity.ui.R;
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity;
import com.ss.ugc.effectplatform.model.Effect;

/** The template preview page (//template/preview) shows the templates handed over by the template list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplatePreviewTest {

    @Before
    public void setUp() {
        // The app reads its context through this holder, and the prefs singleton is dropped so one
        // built in an earlier test is not reused.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null;
    }

    /**
     * Wraps an effect the way the list hands it over: the tips and the preview clip name (the id
     * plus ".mp4") travel inside the effect's JSON extra, which is where the page's photo tips
     * come from.
     */
    private static SynoRioTemplate template(String id, String name, String tips) {
        Effect effect = new Effect();
        effect.setEffect_id(id);
        effect.setName(name);
        effect.setExtra("{\"select_photo_tips\":\"" + tips + "\",\"preview_url\":\"" + id + ".mp4\"}");
        return new SynoRioTemplate(id, effect);
    }

    @Test
    public void pageShowsTheChosenTemplatesNameAndPhotoTips() {
        ArrayList<SynoRioTemplate> list = new ArrayList<>();
        list.add(template("t1", "Summer", "pick 3 photos"));
        list.add(template("t2", "Winter", "pick 1 photo"));
        // the previews the player is given (no media here)
        for (String id : new String[]{"t1", "t2"}) {
            // MediaInfo(1000, 0) gives each clip a 1000 ms duration and no preparation delay; each
            // address is the templates base plus that template's preview_url.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/templates/" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplatePreviewActivity.class)
                .putExtra("photo_movie_template_list", list)
                .putExtra("pos", 1);
        // setup() runs create through resume; idling the main looper then runs what the pager and
        // player posted, so the current item and the player's parent are settled before the
        // checks.
        TemplatePreviewActivity activity = Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.getMViewPager().getCurrentItem());
        View page = activity.getRecyclerView().getLayoutManager().findViewByPosition(1);
        assertEquals("Winter", ((TextView) page.findViewById(R.id.tv_template_name)).getText().toString());
        assertEquals("pick 1 photo", ((TextView) page.findViewById(R.id.tv_template_desc)).getText().toString());
        // the shared player was moved into the shown page
        assertTrue(activity.getMVideoView().getParent() == page.findViewById(R.id.container));
    }

    @Test
    public void noTemplatesShowsTheDataErrorToast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplatePreviewActivity.class);
        Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteWithNoTemplatesKeepsThePageOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplatePreviewActivity.class);
        TemplatePreviewActivity activity = Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.favorite);
        assertFalse(activity.isFinishing());
    }
}
