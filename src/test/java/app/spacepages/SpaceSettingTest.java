package app.spacepages;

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
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.space.data.remote.SpaceInviteApi;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SpaceSettingActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The space settings page renames the space on the server and pins it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceSettingTest extends NetworkTestBase {

    @Test
    public void renameAndPinGoToTheServer() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        Space2 space = Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            Space2 made = (Space2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    SpaceComponents.getDefaultSpaceComponent().getCreateSpace().create("Trip", c));
            SpaceComponents.getDefaultSpaceComponent().getSyncService().getInitJob(); // the start's sync stores it
            return made;
        }).get();
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceSettingActivity.class)
                .putExtra("space_context", share).putExtra("key_goto_space_id", space.getSpaceId());
        SpaceSettingActivity activity = Robolectric.buildActivity(SpaceSettingActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_space_name);
        waitFor(() -> "Trip".contentEquals(name.getText()) ? name : null);

        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findInput(dialog.getWindow().getDecorView()).setText("Sunset");
        dialog.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> "Sunset".contentEquals(name.getText()) ? name : null);
        SpaceInviteApi api = new SpaceInviteApi();
        assertEquals("Sunset", api.requestSpacePreview(api.getInviteSpace(space.getSpaceId()).getInviteCode()).getName());

        activity.findViewById(R.id.switch_pin).performClick();
        assertEquals("置顶成功！", waitFor(ShadowToast::getTextOfLatestToast));
    }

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

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }
}
