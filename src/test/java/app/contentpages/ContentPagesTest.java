/*
 * Opens the tags, folders and backup-content pages directly from intents, after startSignedIn has
 * brought a signed-in user's MainActivity up. startSignedIn adds device images through
 * FolderPageTest's media provider and fetches the profile from the server. It builds the space off
 * the main thread and waits until the space has one entry per image. Views fill in asynchronously,
 * so every check polls with waitFor, which moves the main looper's clock. Paused Choreographer
 * frames then advance only as that clock moves. newProcess undoes the shared state afterwards.
 */
package app.contentpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.albums.FolderPageTest;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.init.NewProcess;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.space.SpaceContext;
import app.util.Permissions;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.TagPhotosActivity;
import cn.lorriren.lite.ui.TypePhotosActivity;
import cn.lorriren.lite.ui.backup.BackupContentSettingsActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.ui.albums.TagsActivity;
import cn.lorriren.presentation.ui.folders.FoldersActivity;
import core.ext.ApiCallsKt;

/**
 * Pages that nothing in the app opens, each started from its own intent after the start (App)
 * has shown a signed-in user's tabs: they show the stored tags, the device's folders and the
 * auto-backup choice, and act on them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest extends NetworkTestBase {

    /**
     * Set by startSignedIn; null when a test never started the app, in which case newProcess skips
     * it.
     */
    private ActivityController<MainActivity> main;
    /**
     * The signed-in user's space, read by the tests for their entries and for the sync manager.
     */
    private SpaceComponent space;

    @After
    public void newProcess() {
        // The main page is destroyed before the process state is reset.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // The Choreographer pause is global, so it is lifted for later tests.
        ShadowChoreographer.setPaused(false);
        FolderPageTest.Media.images.clear();
        NewProcess.reset();
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Waits up to 60 seconds; a null from the supplier means "not yet".
        long deadline = System.currentTimeMillis() + 60000L;
        T v = value.get();
        while (v == null && System.currentTimeMillis() < deadline) {
            // Advancing the looper clock by 20 ms also lets frames run while Choreographer is
            // paused.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Gives background threads time between looper steps.
            Thread.sleep(20);
            v = value.get();
        }
        // A timeout fails here instead of returning null to the caller.
        assertNotNull(v);
        return v;
    }

    /** The start of a signed-in user with a photo in each of the given device folders, up to the tabs. */
    private void startSignedIn(String... folders) throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // Each folder name gets one image, numbered 1, 2, and so on. A folder named twice
        // therefore holds two images.
        for (int i = 0; i < folders.length; i++) FolderPageTest.addImage(folders[i], i + 1);
        // Registered under the MediaStore authority, so media queries reach the test provider.
        Robolectric.buildContentProvider(FolderPageTest.Media.class).create(MediaStore.AUTHORITY);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        // The profile comes from the test server, as a sign-in would fetch it.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        prefs.setRealNameVerify(true); // kept per user: after the profile
        // as after a sign-in: the account's space, built off the main thread
        space = Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponent s = SpaceComponents.getSpaceComponent(SpaceContext.getMySpace());
            // Called so the sync manager holder is built on this thread and not on the main
            // thread.
            s.getSyncManagerHolder();
            return s;
        }).get();
        // Granted before MainActivity starts, so it can read the device's media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        // the tabs' grids ask for every next frame: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until MainActivity flags initReady.
        waitFor(() -> main.get().initReady ? main.get() : null);
        // One entry per added image: "DCIM/Camera" given twice means waiting for 2 entries.
        waitFor(() -> space.getSpaceTaskManager().getAllEntries().size() == folders.length ? space : null);
    }

    private static <T extends Activity> T open(Class<T> page) {
        // Every page here gets the signed-in user's space as its space_context.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("space_context", SpaceContext.getMySpace());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The shown row of the list whose text view (by id) reads the given text. */
    private static View row(RecyclerView list, int textId, String text) {
        // A null list yields null, so waitFor keeps polling until the view exists.
        if (list == null) return null;
        // Looks only at children attached now, which is why tile scrolls first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // The text is matched as a prefix, so a check can give just the opening lines.
            if (view != null && view.getText().toString().startsWith(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The grid's tile of the named tag, scrolled to once the tag is listed. */
    private static View tile(TagsActivity page, String name, String text) throws InterruptedException {
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // waitFor returns the tag's index once page.tags lists it; index 0 is non-null, so it
        // counts as found.
        grid.scrollToPosition(waitFor(() -> {
            for (int i = 0; i < page.tags.size(); i++) if (name.equals(page.tags.get(i).name)) return i;
            return null;
        }));
        // After the scroll, waits until the tile's title text is shown.
        return waitFor(() -> row(grid, R.id.title, text));
    }

    @Test
    public void theTagsPageCountsEachStoredTagsPhotosAndAddsAnAlbumThatOpens() throws Exception {
        // Two images in one folder give two entries to tag.
        startSignedIn("DCIM/Camera", "DCIM/Camera");
        List<AssetEntry> entries = space.getSpaceTaskManager().getAllEntries();
        // a tag on both photos, as the analysis stores it
        Executors.newSingleThreadExecutor().submit(() -> {
            space.getSyncManager().insertTag(Tag.create(900L, "beach", Tag.TYPE_ENTITY));
            space.getSyncManager().addTags(new TagAssetRelation(900L,
                    Arrays.asList(entries.get(0).asset.localId, entries.get(1).asset.localId)));
        }).get();

        TagsActivity page = open(TagsActivity.class);
        // the photos are 40x30, too small to be counted available
        tile(page, "beach", "name: beach\ntagId: 900\ntotal: 2\navailable: 0\n");

        // The album is added by a menu item matched by its title "addAlbum".
        page.onOptionsItemSelected(new RoboMenuItem().setTitle("addAlbum"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Trip");
        // Confirming the dialog with the name "Trip" creates the album.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View trip = tile(page, "Trip", "name: Trip\n");
        Tag album = page.tags.stream().filter(t -> "Trip".equals(t.name)).findFirst().get();
        // The tag added through the page is an album, not an entity tag like "beach".
        assertEquals(Tag.TYPE_ALBUM, album.type);

        trip.performClick();
        // A tap on an album tile starts TagPhotosActivity with the album's id.
        Intent albumPage = shadowOf(page).getNextStartedActivity();
        assertEquals(TagPhotosActivity.class.getName(), albumPage.getComponent().getClassName());
        assertEquals(album.id, albumPage.getLongExtra("albumId", 0L));
    }

    @Test
    public void aCategoryTagOpensItsPhotosPageUnderItsName() throws Exception {
        startSignedIn("DCIM/Camera");
        Executors.newSingleThreadExecutor().submit(() -> space.getSyncManager().insertTag(Tag.create(901L, "sunset", Tag.TYPE_ENTITY))).get();
        TagsActivity page = open(TagsActivity.class);
        tile(page, "sunset", "name: sunset\n").performClick();
        // The intent the tile started is used to build the photos page.
        TagPhotosActivity photos = Robolectric.buildActivity(TagPhotosActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The title is set asynchronously, so the test waits for it to read the tag's name.
        waitFor(() -> "sunset".equals(String.valueOf(photos.getTitle())) ? photos : null);
    }

    @Test
    public void theFoldersPageListsTheDevicesFoldersAndOneOpensItsPhotos() throws Exception {
        // Three images in two folders: one in Camera and two in Screenshots.
        startSignedIn("DCIM/Camera", "Pictures/Screenshots", "Pictures/Screenshots");

        FoldersActivity page = open(FoldersActivity.class);
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        waitFor(() -> row(grid, R.id.tv_folder_title, "Camera"));
        // The Camera row is awaited first, then the Screenshots row is tapped.
        waitFor(() -> row(grid, R.id.tv_folder_title, "Screenshots")).performClick();

        // The start may come after the tap is handled, so it is polled.
        Intent photos = waitFor(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(TypePhotosActivity.class.getName(), photos.getComponent().getClassName());
    }

    @Test
    public void theBackupContentPageShowsTheStoredChoiceOfFoldersAndATapChangesIt() throws Exception {
        startSignedIn("DCIM/Camera", "Pictures/Screenshots");
        // The absolute folder path that the auto-backup check is keyed on.
        String screenshots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").getPath();

        BackupContentSettingsActivity page = open(BackupContentSettingsActivity.class);
        TabLayout tabs = page.findViewById(R.id.function_tab);
        // The first of the page's three tabs is the folder tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("文件夹", String.valueOf(tabs.getTabAt(0).getText()));
        View row = waitFor(() -> row((RecyclerView) page.findViewById(R.id.recycler_view), R.id.folder_name, "Screenshots"));
        // Screenshots holds one image here, and the count shows it.
        assertEquals("共1张", ((TextView) row.findViewById(R.id.asset_count)).getText().toString());
        // A folder not chosen for backup shows its select mark as INVISIBLE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.select_status).getVisibility());

        row.performClick();
        // The tap shows the mark at once, and the choice is stored asynchronously.
        assertEquals(View.VISIBLE, row.findViewById(R.id.select_status).getVisibility());
        // Waits until the use case reports the folder as backed up.
        waitFor(() -> space.getAutoBackupCheckUseCase().isAutoBackupByPath(screenshots) ? screenshots : null);

        // a new page shows the stored choice
        BackupContentSettingsActivity again = open(BackupContentSettingsActivity.class);
        View stored = waitFor(() -> row((RecyclerView) again.findViewById(R.id.recycler_view), R.id.folder_name, "Screenshots"));
        assertEquals(View.VISIBLE, stored.findViewById(R.id.select_status).getVisibility());
    }

    @Test
    public void theBackupContentPageShowsItsFoldersAgainWhenItsViewIsMadeAnew() throws Exception {
        startSignedIn("DCIM/Camera", "Pictures/Screenshots");
        BackupContentSettingsActivity page = open(BackupContentSettingsActivity.class);
        waitFor(() -> row((RecyclerView) page.findViewById(R.id.recycler_view), R.id.folder_name, "Screenshots"));

        // as when the page comes back from the back stack: its view is dropped, then made again
        FragmentManager fragments = page.getSupportFragmentManager();
        // The tabs fragment sits in R.id.container.
        Fragment tabs = fragments.findFragmentById(R.id.container);
        // Detaching drops the fragment's view, and attaching builds it again. The list must then
        // be filled again.
        fragments.beginTransaction().detach(tabs).commitNow();
        fragments.beginTransaction().attach(tabs).commitNow();
        waitFor(() -> row((RecyclerView) page.findViewById(R.id.recycler_view), R.id.folder_name, "Screenshots"));
    }
}
