/*
 * Checks that failed transfers stored for the user's own space reach the error lists. Before each
 * test, buildGraph fetches and stores the profile, then runs the account-state sync on a single
 * background executor. The tests then take components for SpaceContext.mySpace from
 * SpaceComponents. The upload test stores a backup item and marks it errored. It hosts
 * BackupErrorListFragment in a BaseActivity and polls the main looper until the list draws a row.
 * The download test writes one errored and one finished DownloadItem, then reads the presenter's
 * error stream once. Work sent to io is awaited with get(), which also surfaces a task's failure
 * in the test.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.backup.BackupErrorListFragment;
import app.backup.task.BackupItem;
import app.backup.task.BackupItemManager;
import app.di.SpaceComponents;
import app.download.DownloadItemManager;
import app.download.presenter.DownloadPresenter;
import app.download.task.DownloadItem;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.lite.R;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.base.BaseActivity;
import core.ext.ApiCallsKt;

/** The error lists of the transfer pages: failed uploads and downloads stored in the space database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferErrorListsTest extends NetworkTestBase {
    // Room refuses the main thread: the graph is built and items stored in the background
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @Before
    public void buildGraph() throws Exception {
        // The profile is stored first, before the account sync reads the account state.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Submit then get: the sync runs off the main thread, and the test waits for it, so every
        // test starts with it finished.
        io.submit(() -> AccountInitializer.INSTANCE.syncAccountState()).get();
    }

    @Test
    public void failedUploadIsListed() throws Exception {
        io.submit(() -> {
            // The item is inserted and then set to STATE_ERROR by its id, so both calls must use
            // the same "asset-x". Returning null makes the lambda a Callable, which get() waits
            // on.
            BackupItemManager items = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getBackupScheduler().backupItemMgr;
            items.backupTaskRepository.insertItems(Collections.singletonList(new BackupItem("asset-x", null)));
            items.updateStates(Collections.singletonList("asset-x"), BackupItemManager.STATE_ERROR, null);
            return null;
        }).get();

        // The host activity receives the space context as an extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        BackupErrorListFragment fragment = new BackupErrorListFragment();
        Bundle args = new Bundle();
        // The fragment is given a single space id, 0.
        args.putLongArray("extra_space_ids", new long[]{0L});
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so requireView on the next lines finds
        // its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView rows = fragment.requireView().findViewById(R.id.recycler_view);
        TextView title = null;
        // Rows appear only after loading finishes elsewhere. Each pass idles the main looper and
        // sleeps 25 ms, for up to 1000 passes (about 25 s plus idle time), until the first row
        // shows a path text view.
        for (int i = 0; i < 1000 && title == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            title = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.tv_asset_path);
        }
        assertNotNull(title);
        // no path is known for the item, so no entry: the row names an unknown photo of unknown size
        assertEquals("未知照片", title.getText().toString());
        assertEquals("未知大小", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_asset_size)).getText().toString());
    }

    @Test
    public void onlyFailedDownloadsReachTheDownloadErrorList() throws Exception {
        // The presenter is taken on the same io thread as the sync in buildGraph.
        DownloadPresenter downloads = io.submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getDownloadPresenter()).get();
        // The two items differ only in id, path, size value and state: one ERROR, one DONE.
        DownloadItem failed = new DownloadItem("asset-f", "/sdcard/DCIM/f.jpg", 7L);
        failed.state.set(DownloadItemManager.ERROR);
        DownloadItem done = new DownloadItem("asset-d", "/sdcard/DCIM/d.jpg", 8L);
        done.state.set(DownloadItemManager.DONE);

        Collection<DownloadItem> errors = io.submit(() -> {
            // Both items are written in one update. blockingFirst then takes the stream's first
            // emission, read after the write within the same task.
            downloads.model.getDownloadTaskRepository().update(Arrays.asList(failed, done));
            return downloads.getDownloadErrorItems().blockingFirst();
        }).get();

        // Exactly one item, the errored one; the finished item must be filtered out.
        assertEquals(1, errors.size());
        assertEquals("asset-f", errors.iterator().next().assetId);
    }
}
