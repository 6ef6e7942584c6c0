/*
 * Checks that the places page, opened through the navigator for the user's space, receives a city
 * list. One photo is imported with FolderPageTest's helpers, and the activity named in the
 * navigator's intent is built from that intent. The main looper is then idled until the list's
 * view model holds a value, which must be an empty list.
 */
package app.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.clipboard.NavigatorImpl;
import app.init.NewProcess;
import app.location.list.LocationListFragment;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import app.space.router.SpaceContextHolder;

/** The places page gets the city list (none for a photo with no place) from the space's query thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlacesPageTest extends NetworkTestBase {

    @After
    public void tearDown() {
        // FolderPageTest's rows are static and shared across test classes, so they are emptied
        // here as well.
        FolderPageTest.Media.images.clear();
        // its space components go with this test's application, as at a process' end (see ProfilePagesTest)
        NewProcess.reset();
    }

    @Test
    public void placesPageReceivesTheCityList() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        FolderPageTest.addImage("DCIM/Camera", 1);
        // Returns only once the space holds one entry, so the page reads an already imported
        // photo.
        FolderPageTest.startMySpace(1);

        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The holder gives the activity to start from, so the started intent is recorded on that
        // activity's shadow and read on the next line.
        NavigatorImpl.INSTANCE.openLocations(new SpaceContextHolder() {
            public Context getContext() { return from; }
            public SpaceContext getSpaceContext() { return SpaceContext.mySpace; }
        });
        Intent started = shadowOf(from).getNextStartedActivity();
        // The target class is taken from the intent rather than named here, then built with that
        // same intent.
        FragmentActivity page = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(FragmentActivity.class), started).setup().get();
        // The list is taken to be the first fragment the page added.
        LocationListFragment list = (LocationListFragment) page.getSupportFragmentManager().getFragments().get(0);
        // The value arrives from another thread, so each of up to 1000 rounds idles the main
        // looper and sleeps 20 ms. That allows about 20 seconds before the null check fails.
        for (int i = 0; i < 1000 && list.getViewModel().getLocations().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(list.getViewModel().getLocations().getValue());
        assertEquals(0, list.getViewModel().getLocations().getValue().size());
    }
}
