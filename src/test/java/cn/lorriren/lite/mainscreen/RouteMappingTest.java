/*
 * Runs under Robolectric to check that RouteFactory turns a route path into an intent for the
 * mapped activity, carrying both caller-set extras and the SpaceContext. It also checks that a
 * RouteBuilder with an unmapped path reports failure. Each test builds a bare Activity, opens a
 * route from it, then reads the shadow's next started intent.
 */
package cn.lorriren.lite.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.space.SpaceContext;
import app.space.route.RouteFactory;
import lib.router.RouteBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Route paths open the activities the generated mapping classes name for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouteMappingTest {

    @Test
    public void mappedPathOpensItsActivityWithExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.MY, "u1", 0L, "");
        RouteBuilder route = RouteFactory.INSTANCE.createRoute(activity, "//photos/people", space);
        // Extras added to the builder's intent before open() must reach the started intent.
        route.getIntent().putExtra("peopleId", 7L);
        route.open();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.lorriren.lite.ui.TagPhotosActivity", started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("peopleId", 0));
        // createRoute itself puts the space into the intent under "space_context".
        assertEquals(space, started.getSerializableExtra("space_context"));
    }

    @Test
    public void unmappedPathStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouteBuilder route = new RouteBuilder(activity);
        route.setUrl("//photos/nowhere");
        // open() returns false when no activity is mapped to the URL.
        assertFalse(route.open());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
