/*
 * Stores three moments for the synced account's space, two in May 2024 and one in April. It then
 * opens the month page for "2024年05月" and reads the moment ids from its adapter once the adapter
 * has items. The expected list holds only the May moments, newest first, and the page title equals
 * the month_date extra. Storing and the asset-store init run on a background thread before the
 * page is built.
 */
package app.albumsheets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.moment.BaseMoment;
import app.moment.Moment;
import app.moment.MomentComposeType;
import app.moment.MomentEntry;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.moment.MomentListAdapter;
import cn.lorriren.lite.ui.moment.MonthMomentsActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** The month page ("month_date" from a month header) lists that month's stored moments, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonthMomentsPageTest extends NetworkTestBase {

    /**
     * Builds a moment whose title is its id, with its date string as sub title, compose type 1,
     * one asset and the given creation time.
     */
    private static Moment moment(String id, String dates, long createTime) {
        BaseMoment base = new BaseMoment();
        base.id = id;
        base.title = id;
        base.subTitle = dates;
        base.composeTypes = new MomentComposeType(new ArrayList<>(Collections.singletonList(1)));
        Moment moment = new Moment(base, 0, createTime, 0L);
        moment.assets.add("asset-" + id);
        return moment;
    }

    @Test
    public void onlyTheMonthsMomentsAreListed() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // Creation times are 1 for may-1, 2 for may-9 and 3 for april.
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getMomentManager().repository.momentRepository
                    .insert(Arrays.asList(moment("may-1", "2024-05-01", 1L), moment("may-9", "2024-05-09", 2L),
                            moment("april", "2024-04-20", 3L)));
            // the moment list follows the space's asset entries, which start from the stored assets
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAssetStore().init();
            return null;
        }).get();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthMomentsActivity.class)
                .putExtra("space_context", SpaceContext.mySpace)
                .putExtra("month_date", "2024年05月");
        MonthMomentsActivity page = Robolectric.buildActivity(MonthMomentsActivity.class, intent).setup().get();
        MomentListAdapter adapter = (MomentListAdapter) ((RecyclerView) page.findViewById(R.id.rv)).getAdapter();
        // Pumps the main looper and sleeps 25 ms per round, up to 1000 rounds, until the adapter
        // has any items.
        for (int i = 0; i < 1000 && adapter.items.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.items.size(); i++) ids.add(((MomentEntry) adapter.items.get(i).data).moment.id);
        // may-9 is later than may-1 both by date and by creation time (2 against 1), so this order
        // does not show which of them sorts the list. april is dropped even though its creation
        // time, 3, is the highest.
        assertEquals(Arrays.asList("may-9", "may-1"), ids);
        assertEquals("2024年05月", page.getTitle().toString());
    }
}
