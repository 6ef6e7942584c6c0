/*
 * Drives the album tab's folder entry end to end under Robolectric. A fake media provider lists
 * photos written under external storage, and the account and the user's space are started off the
 * main thread. The test then follows each started intent: from the tab to the folder list, and
 * from a folder to its photo page. Media's static rows are shared by every test that registers the
 * provider, so tearDown empties them and clears the router delegate after each test. startMySpace
 * is the reusable form of this start-up, and it waits until the space holds one entry per added
 * photo.
 */
package app.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.album.tabs.SpaceFragmentFactory;
import app.album.ui.AlbumListFragment;
import app.clipboard.NavigatorImpl;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.gallery.ui.media.MediaItem;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import app.util.ToastUtils;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.TypePhotosActivity;
import cn.lorriren.lite.ui.directory.DirectoryListActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** The album tab's "文件夹" opens the folder list, and a folder there opens its photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderPageTest extends NetworkTestBase {

    /** The device's media as the app's import reads it. */
    public static class Media extends ContentProvider {
        /**
         * Static so that addImage can fill the rows before any provider instance exists. Each row
         * holds eight values, so a query asking for a different number of columns would make
         * MatrixCursor.addRow throw.
         */
        public static final List<Object[]> images = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored. Every stored row is returned for the
         * external images URI, and any other URI gets an empty cursor with the requested columns.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] row : images) cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * The import only reads, so the write methods do nothing and report nothing inserted,
         * deleted or updated.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // The list is static and outlives the test instance, so emptying it keeps one test's
        // photos out of the next. The router delegate set by the test is reset for the same
        // reason.
        Media.images.clear();
        SpaceRouter.delegate = null;
    }

    /** Adds a photo under the external storage folder to the device's media. */
    public static void addImage(String folder, int id) throws Exception {
        // The file's parent is the named folder under the storage root. For example, folder
        // "Pictures/Screenshots" and id 2 give Pictures/Screenshots/IMG_2.jpg.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File image = new File(dir, "IMG_" + id + ".jpg");
        // Three bytes are written, matching the 3 recorded in the row's last column, the size.
        Files.write(image.toPath(), new byte[] {(byte) id, 2, 3});
        // _id, _data, datetaken, mime_type, width, height, orientation, _size
        Media.images.add(new Object[] {id, image.getPath(), 1700000000000L + id, "image/jpeg", 40, 30, 0, 3});
    }

    /** Signs in and starts the user's space as a page's start does; its entries are the device's photos. */
    public static SpaceComponent startMySpace(int photos) throws Exception {
        return startMySpace(Media.class, photos);
    }

    /** The same with the device's media read from {@code media}. */
    public static SpaceComponent startMySpace(Class<? extends Media> media, int photos) throws Exception {
        // Registers the provider under the media store's authority so content resolver queries for
        // media reach it. A Media subclass passed in can serve other rows.
        Robolectric.buildContentProvider(media).create(MediaStore.AUTHORITY);
        // The signed-in profile comes from the server's profile response and must be set before
        // the account state is synced.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room rejects the main thread, so start-up runs on a separate executor, and get() blocks
        // until the component is returned. The getters' results are discarded; they are called to
        // build the sync service, stores and task manager in that thread.
        SpaceComponent space = Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponent s = SpaceComponents.getSpaceComponent(SpaceContext.mySpace);
            s.getSyncManagerHolder();
            s.getAssetStore().getInitJob();
            s.getSpaceTaskManager().getInitJob();
            s.getLocalEntryStore().init();
            return s;
        }).get();
        // Polls up to 1000 times at 20 ms, about 20 seconds, for the import to produce one entry
        // per photo. If it never does, the assertion fails with the actual count.
        for (int i = 0; i < 1000 && space.getSpaceTaskManager().getAllEntries().size() < photos; i++) {
            Thread.sleep(20);
        }
        assertEquals(photos, space.getSpaceTaskManager().getAllEntries().size());
        return space;
    }

    @Test
    public void folderEntryOpensTheFolderListWhoseFolderShowsItsPhotos() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // One photo in Camera and two in Screenshots give the folder list two folders, and the
        // final title expects the count of 2.
        addImage("DCIM/Camera", 1);
        addImage("Pictures/Screenshots", 2);
        addImage("Pictures/Screenshots", 3);
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room refuses the main thread: the space's graph is built in the background
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncManagerHolder();
            // Returning a value makes the lambda a Callable, so get() waits for it and rethrows
            // any failure from building the shortcut manager.
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getShortcutMgr();
        }).get();
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        // These global hooks are installed before the tab is created; the delegate is cleared
        // again in tearDown.
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumListFragment tab = AlbumListFragment.Companion.newInstance(SpaceContext.mySpace);
        // commitNow runs the transaction immediately instead of posting it, so the tab is attached
        // before its adapter is used on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.adapter.getCategorySubject().onNext(new MediaItem(7, "文件夹", null, 6));
        // The activity may start only after looper work runs, so waitFor idles the main looper
        // until an intent is recorded on the host's shadow.
        Intent folders = waitFor(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(DirectoryListActivity.class.getName(), folders.getComponent().getClassName());

        // The folder list is built from the captured intent so that it receives that intent's
        // extras.
        DirectoryListActivity list = Robolectric.buildActivity(DirectoryListActivity.class, folders).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Checks only the children the grid has laid out. It returns null until a row titled
        // Screenshots appears, which keeps waitFor polling while the folders load.
        android.view.View screenshots = waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView title = grid.getChildAt(i).findViewById(R.id.tv_folder_title);
                if (title != null && "Screenshots".equals(title.getText().toString())) return grid.getChildAt(i);
            }
            return null;
        });
        screenshots.performClick();
        Intent photos = waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(TypePhotosActivity.class.getName(), photos.getComponent().getClassName());

        TypePhotosActivity page = Robolectric.buildActivity(TypePhotosActivity.class, photos).setup().get();
        // the title counts the folder's photos
        waitFor(() -> "screenshots 2张".equals(String.valueOf(page.getTitle())) ? page : null);
    }

    /**
     * Polls until the supplier gives a non-null value. Each round idles the main looper for 50 ms
     * of simulated time, so posted and delayed work runs, then sleeps 25 ms of real time for
     * background threads. After 1000 rounds, about 25 seconds, the assertion fails.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 1000 && v == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }
}
