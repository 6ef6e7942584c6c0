package app.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.checkin.ui.SpaceStatus;
import app.checkin.ui.SpaceUsageViewModel;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.robolectric.Shadows.shadowOf;

/** The settings page's usage figures: a space the user created counts as a used share space. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceUsageTest extends NetworkTestBase {

    @Test
    public void ownSpaceMakesShareStatusUsed() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        SpaceUsageViewModel vm = Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponents.getDefaultSpaceComponent();
            return new SpaceUsageViewModel();
        }).get();
        Executors.newSingleThreadExecutor().submit(() -> {
            Space2 space = (Space2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    SpaceComponents.getDefaultSpaceComponent().getCreateSpace().create("Trip", c));
            // stored as the sync stores a pulled space
            SpaceComponents.getDefaultSpaceComponent().getEditSpace().getSpaceRepository()
                    .saveSpaces(Collections.singletonList(space));
            return null;
        }).get();

        // the space changes are read after a 5 s quiet spell
        for (int i = 0; i < 1000 && vm.getSpaceStatus().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(SpaceStatus.USED, vm.getSpaceStatus().getValue());
    }
}
