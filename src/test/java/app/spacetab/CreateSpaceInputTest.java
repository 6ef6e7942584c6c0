/*
 * Walks the shared tab's create-space flow as a user does. The profile is loaded from the server,
 * the account is synced and my space's component is built off the main thread, and
 * SpaceListFragment2 is hosted in a BaseActivity. The create menu item opens a dialog; its first
 * text field gets a name, and the positive button must lead to SharedSpaceActivity being started.
 * The space id from that intent is then checked on the server through its invite code's preview.
 */
package app.spacetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.clipboard.NavigatorImpl;
import app.core.space.data.remote.SpaceInviteApi;
import app.di.SpaceComponents;
import app.init.DefaultSpaceContextFactory;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.share.space.OptionsMenuListener;
import app.share.space.SpaceListFragment2;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SharedSpaceActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.base.BaseActivity;
import core.ext.ApiCallsKt;

/** The shared tab's "create space" menu: the typed name becomes a space on the server, which then opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateSpaceInputTest extends NetworkTestBase {

    @Test
    public void typedNameCreatesTheSpaceAndOpensIt() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncManagerHolder();
        }).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        SpaceListFragment2 tab = new SpaceListFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs the main looper's queued work so the fragment's posted setup is done before the
        // menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        SpaceContext.Companion.setSpaceContextFactory(new DefaultSpaceContextFactory()); // as the app's init does
        // The delegate stays set only inside the try; finally puts it back to null so later tests
        // do not navigate through it.
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        try {
            // The item is sent straight to the listener with the createSpace id, with no menu on
            // screen.
            new OptionsMenuListener(tab).invoke(new RoboMenuItem(R.id.createSpace));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's field is found by walking its decor view, not by an id.
            findInput(dialog.getWindow().getDecorView()).setText("Trip");
            dialog.findViewById(R.id.btn_positive).performClick();

            Intent opened = null;
            // Polls up to 1000 times, idling the main looper and sleeping 25 ms each time, so it
            // waits about 25 s before the assertion fails.
            for (int i = 0; i < 1000 && opened == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                opened = shadowOf(host).getNextStartedActivity();
            }
            assertNotNull(opened);
            assertEquals(SharedSpaceActivity.class.getName(), opened.getComponent().getClassName());
            long spaceId = ((SpaceContext) opened.getSerializableExtra("space_context")).getSpaceId();
            SpaceInviteApi api = new SpaceInviteApi();
            // The server returns the space's invite code and then resolves it to a preview, whose
            // name must be the typed "Trip".
            assertEquals("Trip", api.requestSpacePreview(api.getInviteSpace(spaceId).getInviteCode()).getName());
        } finally {
            SpaceRouter.delegate = null;
        }
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private static EditText findInput(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
