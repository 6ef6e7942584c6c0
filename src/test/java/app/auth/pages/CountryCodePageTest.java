/*
 * Opens SolmeLioActivity with a space context, waits for its country list to load, taps the first
 * row, and checks that the page returns +86 as the country code with RESULT_OK and finishes.
 */
package app.auth.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity;
import app.space.SpaceContext;

/** The country-code picker lists the app's countries and hands the tapped code back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryCodePageTest {

    @Test
    public void listsTheCountriesAndReturnsThePickedCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolmeLioActivity.class)
                .putExtra("space_context", new SpaceContext(SpaceContext.SpaceType.MY, "0", 0, ""));
        SolmeLioActivity activity = Robolectric.buildActivity(SolmeLioActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.country_view);
        // Waits up to 30 seconds for the adapter to fill, idling the main looper so posted loads
        // reach the list.
        long end = System.currentTimeMillis() + 30_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Measuring and laying the list out at 1080 by 1920 makes it bind rows; before a layout,
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // The first row is expected to be the +86 country.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("+86", shadow.getResultIntent().getStringExtra("country_code"));
        assertTrue(activity.isFinishing());
    }
}
