package app.di;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.NetworkTestBase;
import app.space.SpaceContext;

/** One component per space key, built on first use and dropped with its work stopped on release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceComponentsTest extends NetworkTestBase {

    @Before
    public void noComponentsOfEarlierTests() {
        // an earlier test's component of the same space was built on that test's application
        SpaceComponents.spaceComponents.clear();
    }

    @Test
    public void componentIsBuiltOncePerSpaceAndReleased() throws Exception {
        // the graph reads the space database while it is built, which Room refuses on the main thread
        Executors.newSingleThreadExecutor().submit(this::buildAndRelease).get();
    }

    private Void buildAndRelease() {
        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.SHARE, "u", 42L, "");

        SpaceComponent component = SpaceComponents.getSpaceComponent(space);
        assertSame(component, SpaceComponents.getSpaceComponent(space));
        assertSame(component.getAssetStore(), component.getAssetStore());
        assertNotSame(component, SpaceComponents.getSpaceComponent(
                new SpaceContext(SpaceContext.SpaceType.SHARE, "u", 43L, "")));

        SpaceComponents.releaseSpaceComponent(space);
        assertFalse(SpaceComponents.spaceComponents.containsKey(space.buildKey()));
        assertTrue(component.getLocalEntryStore().disposables.isDisposed());
        return null;
    }
}
