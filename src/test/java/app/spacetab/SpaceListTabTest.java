package app.spacetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.checkin.ui.SpaceStatus;
import app.di.SpaceComponents;
import app.dialog.SpaceListFragment;
import app.share.space.SpaceListFragment2;
import app.di.providers.Space2;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import app.space.feed.SpaceItem;
import app.space.feed.SpaceListViewModel;
import cn.lorriren.lite.R;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.base.BaseActivity;
import core.ext.ApiCallsKt;
import kotlin.Pair;

/** The shared-groups tab: a space created through its list's view model is shown as a row of its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceListTabTest extends NetworkTestBase {

    @Test
    public void createdSpaceIsListedAsUsedWithItsName() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main
        // thread: built (sync service included) in the background as the app's start does
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncManagerHolder();
        }).get();
        // the tab as MainActivity hosts it; its list is the child SpaceListFragment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpaceListFragment2()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        SpaceListFragment list = (SpaceListFragment) host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        SpaceListViewModel vm = list.mViewModel;

        AtomicReference<Space2> created = new AtomicReference<>();
        vm.createSpace2("Trip", space -> { created.set(space); return null; });
        waitFor(() -> created.get());
        // stored as the sync stores a pulled space
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
                .getEditSpace().getSpaceRepository().saveSpaces(Collections.singletonList(created.get()))).get();

        // the list first shows NONE (nothing stored yet), then reloads on the stored change
        Pair<SpaceStatus, List<SpaceItem>> groups = waitFor(() -> {
            Pair<SpaceStatus, List<SpaceItem>> v = vm.getSpaceGroups().getValue();
            return v == null || v.getFirst() == SpaceStatus.NONE ? null : v;
        });
        assertEquals(SpaceStatus.USED, groups.getFirst());
        assertEquals(1, groups.getSecond().size());
        assertEquals("Trip", groups.getSecond().get(0).getSpace().getName());
        assertEquals(created.get().getSpaceId(), groups.getSecond().get(0).getSpace().getSpaceId());
        RecyclerView rows = list.requireView().findViewById(R.id.rv_space_list);
        TextView name = waitFor(() -> rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.tv_space_name));
        assertEquals("Trip", name.getText().toString());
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
