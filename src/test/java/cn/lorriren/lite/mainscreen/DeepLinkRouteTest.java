/*
 * Routes a space link through DeepLinkRouter, with DeepLinkConfig's space handler registered for
 * the /space path, and checks what reaches SpaceRouter's delegate. The delegate is a dynamic proxy
 * over PageRouter that records every call into calls and returns null, so the tests read the
 * router's requests without a real page router. tearDown clears the static delegate so no proxy
 * carries into another test.
 */
package cn.lorriren.lite.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import app.space.SpaceContext;
import app.space.router.PageRouter;
import app.space.router.SpaceContextHolder;
import app.space.router.SpaceRouter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import n.b.n.deeplink.DeepLinkConfig;
import n.b.n.deeplink.DeepLinkRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A link the main screen receives is routed by its path to the router's delegate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkRouteTest {
    /**
     * One entry per proxied call: the method name, and in the first test also the raw argument
     * array.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @After
    public void tearDown() {
        SpaceRouter.delegate = null;
    }

    @Test
    public void spaceLinkOpensTheSharedSpace() {
        SpaceContext.setSpaceContextFactory(() -> "u1");
        // The proxy answers every PageRouter method, and returning null fits only methods with
        // void or object results.
        SpaceRouter.delegate = (PageRouter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PageRouter.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                });
        // Each test registers the handler itself instead of relying on the other test having run
        // first.
        DeepLinkRouter.INSTANCE.register("/space", DeepLinkConfig.INSTANCE.getSpaceHandler());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DeepLinkRouter.INSTANCE.route(activity, Uri.parse("lorriren://app/space?space_id=5"));

        assertEquals(1, calls.size());
        assertEquals("openDetail", calls.get(0)[0]);
        // The first element of the recorded argument array is the holder; space_id=5 must come out
        // as a shared space with id 5L.
        SpaceContextHolder holder = (SpaceContextHolder) ((Object[]) calls.get(0)[1])[0];
        assertTrue(holder.getSpaceContext().isShareSpace());
        assertEquals(5L, holder.getSpaceContext().getSpaceId());
    }

    @Test
    public void spaceLinkWithoutAnIdOpensNothing() {
        DeepLinkRouter.INSTANCE.register("/space", DeepLinkConfig.INSTANCE.getSpaceHandler());
        SpaceRouter.delegate = (PageRouter) Proxy.newProxyInstance(PageRouter.class.getClassLoader(),
                new Class<?>[]{PageRouter.class}, (proxy, method, args) -> {
                    // Only the name is recorded here, since this test checks only that nothing was
                    // called.
                    calls.add(new Object[]{method.getName()});
                    return null;
                });

        // A link whose space_id is present but empty must produce no delegate call at all.
        DeepLinkRouter.INSTANCE.route(Robolectric.buildActivity(Activity.class).setup().get(),
                Uri.parse("lorriren://app/space?space_id="));

        assertTrue(calls.isEmpty());
    }
}
