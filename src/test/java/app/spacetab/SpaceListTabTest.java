package app.spacetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.clipboard.NavigatorImpl;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.share.space.SpaceListFragment2;
import app.init.DefaultSpaceContextFactory;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SharedSpaceActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.base.BaseActivity;
import core.ext.ApiCallsKt;

/** The shared-groups tab lists a space the user joined (another user's), and a tap on its row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceListTabTest extends NetworkTestBase {

    @Test
    public void joinedSpaceIsListedAndItsRowOpensIt() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // another user makes a space and its invite code; this user joins with the code
        signInAnotherUser();
        JsonObject create = new JsonObject();
        create.addProperty("name", "Beach");
        long spaceId = ApiCallsKt.execute(post("/v3/CreateSpace", create, JsonObject.class))
                .getAsJsonObject("data").get("id").getAsLong();
        joinWithInvite(spaceId, token);

        // the graph reads the space database while it is built, which Room refuses on the main thread
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // the start's sync of the user's spaces
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncService().getInitJob();
        }).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpaceListFragment2()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = waitFor(() -> host.findViewById(R.id.rv_space_list));
        TextView name = waitFor(() -> rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.tv_space_name));
        assertEquals("Beach", name.getText().toString());

        SpaceContext.Companion.setSpaceContextFactory(new DefaultSpaceContextFactory()); // as the app's init does
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        try {
            rows.getChildAt(0).performClick();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(SharedSpaceActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(spaceId, ((SpaceContext) opened.getSerializableExtra("space_context")).getSpaceId());
        } finally {
            SpaceRouter.delegate = null;
        }
    }

    private static <T> T waitFor(java.util.function.Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }
}
