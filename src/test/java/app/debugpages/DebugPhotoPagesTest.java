/*
 * Drives the debug entry screen under Robolectric through its people and backup panels. Each step
 * follows a launch by taking the next started intent from the launching activity's shadow and
 * building that activity with open. Test data comes from helpers of other tests
 * (StoredPeopleTest.storeAnn, FolderPageTest.addImage and startMySpace) and from one background
 * executor, which keeps seeding writes off the main thread. Lists fill asynchronously, so rows and
 * texts are read through waitFor. tearDown resets the static state the tests change.
 */
package app.debugpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import app.album.tabs.SpaceFragmentFactory;
import app.albums.FolderPageTest;
import app.backup.task.BackupItem;
import app.clipboard.NavigatorImpl;
import app.core.ui.debug.photos.PhotosFragment;
import app.cvpeople.StoredPeopleTest;
import app.di.SpaceComponent;
import app.network.NetworkTestBase;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import app.util.ToastUtils;
import cn.lorriren.appcommon.debugpage.BackupDashboardActivity;
import cn.lorriren.appcommon.debugpage.MarkedPeopleListActivity;
import cn.lorriren.appcommon.debugpage.PeopleListActivity;
import cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity;
import cn.lorriren.appcommon.debugpage.photo.AssetEntryDetailActivity;
import cn.lorriren.appcommon.debugpage.photos.DemoPhotosActivity;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.debug.DebugEntryActivity;

/**
 * The debug entry's people and backup panels: a person's row opens the photos page and, on a long
 * press, the stored people marks; a backed-up photo's row (its id, info and button) opens the
 * viewer, whose detail button opens the entry's stored data; the dashboard's add-task control queues
 * a backup task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugPhotoPagesTest extends NetworkTestBase {
    /**
     * One worker thread for seeding writes: tasks submitted to it run in submission order, and
     * Future.get blocks the test until a task has finished.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // Images added by FolderPageTest.addImage sit in a static list, so without this clear they
        // would carry into the next test's space.
        FolderPageTest.Media.images.clear();
        // tapDebugPanel installs NavigatorImpl.INSTANCE as the router delegate; nulling it keeps
        // later tests from inheriting that navigator.
        SpaceRouter.delegate = null;
        // The photos-page test pauses the choreographer, and this unpause runs even if that test
        // failed partway.
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Polls up to 1000 rounds, about 20 seconds of real time at most. Each round advances the main
     * looper by 20 ms, running posted UI work, and sleeps 20 ms so background threads can
     * progress. The supplier returns null for "not yet", so callers write a condition as "cond ?
     * value : null". A value that is still null fails the test.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 1000 && v == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }

    /**
     * Checks that the captured intent targets the expected class, then builds the activity from
     * it; setup() runs create, start and resume, so its views exist on return.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The debug entry (debug mode on) in the user's space, after a tap on one of its panels. */
    private static Activity tapDebugPanel(int panel) {
        // Set before the activity is built so the debug entry is created with debug mode on.
        AppPrefs.getInstance().setDebugMode(true);
        // Without a router delegate the panel clicks would have nothing to navigate through;
        // tearDown clears it.
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugEntryActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        DebugEntryActivity debug = Robolectric.buildActivity(DebugEntryActivity.class, intent).setup().get();
        // The click comes after setup so the panel views exist; callers read the launched intent
        // from the returned activity's shadow.
        debug.findViewById(panel).performClick();
        return debug;
    }

    /**
     * Waits until the list has laid out at least one row and returns its top child.
     */
    private static View firstRow(RecyclerView list) throws InterruptedException {
        return waitFor(() -> list.getChildCount() > 0 ? list.getChildAt(0) : null);
    }

    /**
     * Collects, depth first and in layout order, the text of the view itself and of every TextView
     * beneath it; a Button is a TextView, so its label is included. For a row holding an id text,
     * an info text and a button, the result is three strings. It appends to and returns into, so a
     * fresh list can be passed inline.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The people list with Ann (StoredPeopleTest.storeAnn), as the debug entry's people panel opens it. */
    private PeopleListActivity openPeopleList() throws Exception {
        // Ann is stored before the debug entry opens, so the people list can find her when it
        // loads.
        StoredPeopleTest.storeAnn(io);
        Activity debug = tapDebugPanel(R.id.peoplePannel);
        // The people panel's click launched the list; that intent is the next one recorded on the
        // debug entry's shadow.
        return open(PeopleListActivity.class, shadowOf(debug).getNextStartedActivity());
    }

    @Test
    public void aPersonsRowOpensThePhotosPageWithTheStoredPhotos() throws Exception {
        // Only this test installs SpaceFragmentFactory as the photo components factory before the
        // photos page is built.
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        PeopleListActivity people = openPeopleList();
        firstRow(people.findViewById(R.id.recyclerView)).performClick();
        Intent intent = shadowOf(people).getNextStartedActivity();
        // Ann's stored cloud id is 7, as the marks row also shows; the default 0 would mean the
        // extra was missing.
        assertEquals(7L, intent.getLongExtra("peopleId", 0));

        // the grid's frame tracer asks for every next frame: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        DemoPhotosActivity page = open(DemoPhotosActivity.class, intent);
        PhotosFragment photos = (PhotosFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        // Passes only once the fragment's adapter holds exactly three items; waitFor's clock steps
        // let the paused frames and the loading proceed.
        waitFor(() -> photos.mediaAdapter.getData().size() == 3 ? photos : null);
    }

    @Test
    public void aPersonsLongPressOpensTheStoredPeopleMarks() throws Exception {
        PeopleListActivity people = openPeopleList();
        firstRow(people.findViewById(R.id.recyclerView)).performLongClick();
        MarkedPeopleListActivity marks = open(MarkedPeopleListActivity.class, shadowOf(people).getNextStartedActivity());
        View row = firstRow(marks.findViewById(R.id.recyclerView));
        // The marks row holds one TextView whose text joins the name and the cloud id with a
        // newline.
        assertEquals(Collections.singletonList("Ann\ncloudId: 7"), texts(row, new ArrayList<>()));
    }

    /** A device photo that the backup has recorded, as the backup panel's dashboard lists it. */
    private AssetEntry backedUpPhoto() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        FolderPageTest.addImage("DCIM/Camera", 1);
        SpaceComponent space = FolderPageTest.startMySpace(1);
        // Entry 0 is the single photo just added. Its local id and resource path form the
        // BackupItem inserted next, and get() blocks until that row is written, before any
        // dashboard opens.
        AssetEntry entry = space.getSpaceTaskManager().getAllEntries().get(0);
        // as the backup records the photo it takes
        io.submit(() -> space.getBackupScheduler().backupItemMgr.backupTaskRepository
                .insertItem(new BackupItem(entry.asset.getLocalId(), entry.getResourcePath()))).get();
        return entry;
    }

    @Test
    public void aBackupItemsRowShowsItsIdInfoAndButtonOnly() throws Exception {
        AssetEntry entry = backedUpPhoto();
        Activity debug = tapDebugPanel(R.id.backupPannel);
        BackupDashboardActivity dashboard = open(BackupDashboardActivity.class, shadowOf(debug).getNextStartedActivity());
        View row = firstRow(dashboard.findViewById(R.id.items));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.getLayoutParams().height); // a line, not the screen
        List<String> shown = texts(row, new ArrayList<>());
        // Exactly three texts: the local id, an info text and the button label. Any extra TextView
        // in the row fails here.
        assertEquals(3, shown.size());
        assertEquals(entry.asset.getLocalId(), shown.get(0));
        assertEquals("备份", shown.get(2));
    }

    @Test
    public void theDashboardsAddTaskControlQueuesTheDevicePhotoAsABackupTask() throws Exception {
        // Same device setup as backedUpPhoto but with no recorded backup item, so the only task
        // must come from the add-task click.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        FolderPageTest.addImage("DCIM/Camera", 1);
        FolderPageTest.startMySpace(1);
        Activity debug = tapDebugPanel(R.id.backupPannel);
        BackupDashboardActivity dashboard = open(BackupDashboardActivity.class, shadowOf(debug).getNextStartedActivity());
        View addTask = dashboard.findViewById(R.id.addTask);
        // The control shows just its single label text.
        assertEquals(Collections.singletonList("添加备份任务"), texts(addTask, new ArrayList<>()));
        addTask.performClick();
        // firstRow waits until the tasks list shows the task queued by the click.
        List<String> task = texts(firstRow(dashboard.findViewById(R.id.tasks)), new ArrayList<>());
        assertTrue(task.get(0), task.get(0).endsWith("|type:2")); // the user's own request
        assertTrue(task.get(1), task.get(1).contains("|1/")); // of the one photo
    }

    @Test
    public void aBackedUpPhotoOpensTheViewerWhoseDetailShowsTheEntry() throws Exception {
        AssetEntry entry = backedUpPhoto();
        Activity debug = tapDebugPanel(R.id.backupPannel);
        BackupDashboardActivity dashboard = open(BackupDashboardActivity.class, shadowOf(debug).getNextStartedActivity());
        // The tap goes to the row's title view, not to the row itself.
        firstRow(dashboard.findViewById(R.id.items)).findViewById(R.id.title).performClick();
        AssetBigViewActivity viewer = open(AssetBigViewActivity.class, shadowOf(dashboard).getNextStartedActivity());
        assertEquals(View.VISIBLE, viewer.bigImageView.getVisibility());
        // The viewer's entryId shows that the entry id passed through the launching intent.
        assertEquals(entry.getId(), viewer.entryId);

        viewer.findViewById(R.id.detail_button).performClick();
        AssetEntryDetailActivity detail = open(AssetEntryDetailActivity.class, shadowOf(viewer).getNextStartedActivity());
        ViewGroup rows = detail.findViewById(R.id.linearLayout);
        // The detail rows fill asynchronously, so it waits for the FaceScore row before checking
        // the entryId row; each label and its value are separated by four spaces.
        waitFor(() -> texts(rows, new ArrayList<>()).contains("FaceScore:    0.0") ? rows : null);
        assertTrue(texts(rows, new ArrayList<>()).contains("entryId:    " + entry.getId()));
    }
}
