/*
 * Uploads ten random files as photos to the signed-in user's own space on the local test server,
 * then opens the music stories route and checks the resulting page. SpaceRouter forwards to
 * NavigatorImpl, which starts MusicStoryActivity; the test rebuilds that activity from the started
 * intent. It then advances the main looper until the page's list has items, and binds the first
 * row to read its title. The router delegate is cleared in finally so later tests start without
 * it.
 */
package app.musicstory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.backup.data.BackupUploadRepository;
import app.backup.task.UploadProgress;
import app.clipboard.NavigatorImpl;
import app.media.ImportUtils;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import app.space.router.SpaceContextHolder;
import app.space.router.SpaceRouter;
import app.util.HashResult;
import cn.lorriren.domain.core.entity.AssetMeta;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.musicstory.MusicStoryActivity;
import kotlin.Unit;

/** The music album route opens the story list built from the user's uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicStoryPageTest extends NetworkTestBase {

    @Test
    public void musicAlbumRouteListsTheStories() throws Exception {
        // ten uploaded photos make one story on the server
        SpaceContext my = new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, "");
        // One repository is reused for all ten uploads, all to the MY space.
        BackupUploadRepository upload = new BackupUploadRepository(my);
        // The comment above ties ten photos to one story; the test expects exactly one row.
        for (int i = 0; i < 10; i++) {
            byte[] bytes = new byte[512];
            // Seeding with i gives each file different bytes that repeat across runs.
            new Random(i).nextBytes(bytes);
            File file = File.createTempFile("story", ".jpg");
            Files.write(file.toPath(), bytes);
            // The hash key links the file upload to the asset upload that follows.
            HashResult hash = ImportUtils.calculateHash(file.getPath());
            // The progress callback is a Kotlin function type, so it must return Unit.INSTANCE.
            upload.uploadFile(hash.key, bytes.length, 0L, file.getPath(), new UploadProgress(), p -> Unit.INSTANCE);
            // Taken times are 1 ms apart, so all ten photos share almost the same capture time.
            AssetMeta meta = photoMeta(file, 1714557600000L + i);
            upload.uploadAsset(hash.key, meta);
        }

        // Routing goes through this static delegate, so it is set before opening and cleared
        // after.
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        try {
            FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The holder gives the router both the launching activity and the space to open.
            SpaceRouter.INSTANCE.openMusicStories(new SpaceContextHolder() {
                public Context getContext() { return from; }
                public SpaceContext getSpaceContext() { return my; }
            });
            // Robolectric records the started intent instead of launching it, so the test reads it
            // back.
            Intent started = shadowOf(from).getNextStartedActivity();
            assertEquals(MusicStoryActivity.class.getName(), started.getComponent().getClassName());

            // Building with the started intent gives the page the extras the router put there.
            MusicStoryActivity page = Robolectric.buildActivity(MusicStoryActivity.class, started).setup().get();
            RecyclerView list = page.findViewById(R.id.templates_view);
            // Each pass moves the looper clock 250 ms, past the 200 ms subscribe delay, and sleeps
            // 20 ms of real time for background work. The pass limit of 1000 caps the wait at
            // about 20 s of real time.
            for (int i = 0; i < 1000 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
                // the page subscribes to its list 200 ms after it shows
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(20);
            }
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            assertEquals(1, adapter.getItemCount());
            // A FrameLayout serves as parent only so the adapter can inflate row type 0.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(page), 0);
            adapter.bindViewHolder(row, 0);
            assertEquals("story 1", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        } finally {
            SpaceRouter.delegate = null;
        }
    }
}
