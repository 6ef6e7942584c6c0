/*
 * Runs the people features on a real space started from camera photos written to emulated storage
 * and served through a test media provider. storeAnn writes one person the way the face analysis
 * would and updates the people list. The tests then open Robolectric pages (the person's photos
 * page, the mark page, the cover picker). They poll by idling the main looper and sleeping until a
 * page finishes or stored state changes. Storage calls run on one shared worker thread, and server
 * state is read back through LorrirenApi's getUpdates.
 */
package app.cvpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import album.dialog.TagPhotosFragment;
import app.albums.FolderPageTest;
import app.album.tabs.SpaceFragmentFactory;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.init.NewProcess;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.analysis.model.ClusterRelation;
import app.analysis.model.FaceFeature;
import app.analysis.model.FaceInfo;
import app.people.AssetQueryBuilder;
import app.people.People;
import app.people.PeopleCluster;
import app.people.PeopleCover;
import app.people.PeopleMark;
import app.people.PeopleStore;
import app.people.Region;
import app.people.Relation;
import app.space.SpaceContext;
import app.util.ToastUtils;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.domain.core.entity.TagAssetRelation;
import cn.lorriren.domain.people.entity.ClusterCenter;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.TagPhotosActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.network.entity.NGetUpdatesRequest;
import cn.lorriren.network.entity.NPackedUserMarkedPeople;
import cn.lorriren.presentation.ui.people.PeopleMarkActivity;
import cn.lorriren.presentation.ui.pick.PeopleCoverPickActivity;
import core.ext.ApiCallsKt;

/**
 * People stored as the face analysis stores them (a cluster, its tag on the device's photos, a
 * mark) are counted, listed, and hidden from their page's menu; marks the user makes reach the
 * server, also after an unmark, and come back with a fresh sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoredPeopleTest extends NetworkTestBase {

    @After
    public void tearDown() {
        // The media provider keeps its image rows in a static list, so they are cleared after each
        // test; otherwise the next test would see these photos too.
        FolderPageTest.Media.images.clear();
    }

    private SpaceComponent space;
    private PeopleStore store;
    private List<AssetEntry> entries;
    /**
     * One worker thread takes every storage call in a test, so those calls run one after another
     * and off the main looper the pages use.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /**
     * Fills the three fields from the static storeAnn so each test works on the same space, people
     * store and photo entries.
     */
    private void storeAnn() throws Exception {
        space = storeAnn(io);
        store = space.getAssetQueryMgr().getPeopleStore();
        entries = store.getAssetEntryMgr().getAllEntries();
    }

    /** Three camera photos, and the person "Ann" (mark 7 on cluster 11, its cover on the first) on the first two. */
    public static SpaceComponent storeAnn(ExecutorService io) throws Exception {
        // Three images are added under DCIM/Camera and startMySpace is given the same count;
        // entries then hold the three photos, the first two of which the cluster covers.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        for (int i = 1; i <= 3; i++) FolderPageTest.addImage("DCIM/Camera", i);
        SpaceComponent space = FolderPageTest.startMySpace(3);
        PeopleStore store = space.getAssetQueryMgr().getPeopleStore();
        List<AssetEntry> entries = store.getAssetEntryMgr().getAllEntries();

        // the face analysis: a cluster on two photos, its cover and tag, and the user's mark "Ann"
        PeopleCluster cluster = PeopleCluster.Companion.create(Collections.<Long>emptyList());
        cluster.setClusterId(11L);
        cluster.setClusterCenter(new ClusterCenter(new float[] {1f, 0f}));
        // Cluster 11's centre (1, 0) equals the centre the mark below carries, and its cover is
        // the first photo.
        cluster.setCover(new PeopleCover(new Region(), entries.get(0).asset.localId, ""));
        List<String> ids = Arrays.asList(entries.get(0).asset.localId, entries.get(1).asset.localId);
        // The writes and the update run in order on the worker thread and get() waits for them, so
        // the person exists before any page opens. The tag id 11 equals the cluster id, and it is
        // the tag that links the first two photos to the person.
        io.submit(() -> {
            store.getClusterRepository().insert(Collections.singletonList(cluster));
            store.getTagStore().insertTag(Tag.create(11L, "", Tag.TYPE_PEOPLE));
            store.getTagStore().addTags(new TagAssetRelation(11L, ids));
            store.getPeopleMarkRepository().insert(new PeopleMark(7L, Relation.Friend, null, "Ann",
                    Collections.singletonList(new ClusterCenter(new float[] {1f, 0f})), Collections.singletonList(11L), 0));
            // updatePeoples turns cluster 11 and mark 7 into the listed person Ann.
            space.getPeopleMgr().updatePeoples();
            return null;
        }).get();
        return space;
    }

    private TagPhotosActivity openAnnsPage() {
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        // The page is opened on mark id 7, in the user's own space.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("space_context", SpaceContext.mySpace)
                .putExtra("peopleId", 7L);
        return Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
    }

    @Test
    public void aMarkedPersonIsCountedListedAndHiddenFromItsPage() throws Exception {
        storeAnn();
        // queryPeoples over the whole space: Ann is the only person, counted on the two photos her
        // tag holds.
        List<People> listed = space.getPeopleQuery().queryPeoples(new AssetQueryBuilder(SpaceContext.mySpace)).blockingFirst();
        assertEquals(1, listed.size());
        assertEquals("Ann", listed.get(0).getName());
        assertEquals(2, listed.get(0).getCount());

        TagPhotosActivity page = openAnnsPage();
        TagPhotosFragment fragment = (TagPhotosFragment) page.getSupportFragmentManager().getFragments().get(0);
        // The menu item goes to the fragment directly, with no menu shown; the loop then idles the
        // main looper up to 1000 times, 20 ms apart, until the page finishes.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.people_hide));
        for (int i = 0; i < 1000 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
        // Hiding leaves the person in the store, since findPeople still returns it, but not
        // visible.
        assertFalse(store.findPeople(7L).isVisible());
    }

    /** The user names person {@code peopleId} on the people-mark page. */
    private void markOnPage(long peopleId, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleMarkActivity.class)
                .putExtra("space_context", SpaceContext.mySpace)
                .putExtra("peopleId", peopleId);
        PeopleMarkActivity page = openPage(PeopleMarkActivity.class, intent);
        ((EditText) page.findViewById(R.id.name_input)).setText(name);
        page.findViewById(R.id.ok).performClick();
        for (int i = 0; i < 1000 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
    }

    /** Whether the server comes to hold a people mark named {@code name} for the user (waits up to 30 s). */
    private boolean serverHasMark(String name) throws Exception {
        for (int i = 0; i < 1500; i++) {
            Thread.sleep(20);
            // Each round asks getUpdates with both request fields null and scans the user's people
            // list for the name.
            for (NPackedUserMarkedPeople p : ApiCallsKt.execute(LorrirenApi.getInstance().getUpdates(new NGetUpdatesRequest(null, null)))
                    .getData().getUserData().getPeopleList()) if (name.equals(p.getName())) return true;
        }
        return false;
    }

    /** Ann stored, and the space's sync started as the app's start does ("init sync"). */
    private void storeAnnAndSync() throws Exception {
        storeAnn();
        // getInitJob is called on the worker thread and waited for, so the job has been obtained
        // before the test goes on.
        io.submit(() -> space.getSyncService().getInitJob()).get();
    }

    @Test
    public void afterUnmarkingAPersonALaterMarkStillReachesTheServer() throws Exception {
        storeAnnAndSync();
        TagPhotosActivity page = openAnnsPage();
        TagPhotosFragment fragment = (TagPhotosFragment) page.getSupportFragmentManager().getFragments().get(0);
        // After unmarking, the person is looked up by cluster id 11 rather than mark id 7; the
        // loop waits until that lookup returns something.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.people_unmark));
        for (int i = 0; i < 1000 && store.findPeople(11L) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(store.findPeople(11L).isMarked());

        // the photos' person, unmarked now, is named again
        markOnPage(11L, "Bea");
        assertTrue(serverHasMark("Bea"));
    }

    @Test
    public void renamingAPersonWhoseCoverIsNotOnTheDeviceStopsNoLaterMark() throws Exception {
        storeAnnAndSync();
        // Ann's cover as a sync from the server stores it: a URL, no file on this device
        io.submit(() -> store.getPeopleMarkRepository().update(new PeopleMark(7L, Relation.Friend, "https://cdn.example/ann.jpg", "Ann",
                Collections.singletonList(new ClusterCenter(new float[] {1f, 0f})), Collections.singletonList(11L), 0))).get();
        storeUnmarkedPerson12();
        // Ann is renamed first and cluster 12 named after; only "Bea" is checked, so the test
        // passes when the first save does not stop the second from reaching the server.
        markOnPage(7L, "Annie");
        markOnPage(12L, "Bea");
        assertTrue(serverHasMark("Bea"));
    }

    /** A second person the analysis found (cluster 12), not marked yet. */
    private void storeUnmarkedPerson12() throws Exception {
        io.submit(() -> {
            // Cluster 12 is in no mark's cluster list, so after the update it stands as its own
            // person under id 12.
            PeopleCluster cluster = PeopleCluster.Companion.create(Collections.<Long>emptyList());
            cluster.setClusterId(12L);
            cluster.setClusterCenter(new ClusterCenter(new float[] {0f, 1f}));
            store.getClusterRepository().insert(Collections.singletonList(cluster));
            space.getPeopleMgr().updatePeoples();
            return null;
        }).get();
    }

    @Test
    public void aMarkedPersonComesBackWithAFreshSync() throws Exception {
        storeAnnAndSync();
        storeUnmarkedPerson12();
        markOnPage(12L, "Bea");
        assertTrue(serverHasMark("Bea"));

        // a new start with empty databases (as on a new device, or after the sync page's reset) syncs
        NewProcess.reset();
        io.submit(SpaceComponents::clearDatabases).get();
        FolderPageTest.Media.images.clear();
        SpaceComponent restarted = FolderPageTest.startMySpace(0);
        io.submit(() -> restarted.getSyncService().getInitJob()).get();
        PeopleStore fresh = restarted.getAssetQueryMgr().getPeopleStore();
        List<String> names = new ArrayList<>();
        // Polls the fresh mark repository on the worker thread every 20 ms, up to 1500 rounds,
        // until a mark named Bea appears.
        for (int i = 0; i < 1500 && !names.contains("Bea"); i++) {
            Thread.sleep(20);
            names = io.submit(() -> {
                List<String> n = new ArrayList<>();
                for (PeopleMark m : fresh.getPeopleMarkRepository().getAll()) n.add(m.name);
                return n;
            }).get();
        }
        assertTrue(names.contains("Bea"));
    }

    @Test
    public void theCoverPickerListsThePersonsFacesAndThePickedFaceBecomesTheCover() throws Exception {
        storeAnn();
        io.submit(() -> {
            // Face 101 lies on the first photo with the same feature (1, 0) as the cluster centre,
            // and the relation puts it in cluster 11, which is Ann's.
            FaceFeature feature = new FaceFeature();
            feature.data = new float[] {1f, 0f};
            FaceInfo face = FaceInfo.create(entries.get(0).asset.localId, feature, null, 0, 0f, 0f, 0f, null);
            face.faceId = 101L;
            space.getFaceRepository().upsert(Collections.singletonList(face));
            ClusterRelation relation = new ClusterRelation();
            relation.faceId = 101L;
            relation.clusterId = 11L;
            space.getClusterRelationRepository().upsert(Collections.singletonList(relation));
            return null;
        }).get();

        TagPhotosActivity page = openAnnsPage();
        TagPhotosFragment fragment = (TagPhotosFragment) page.getSupportFragmentManager().getFragments().get(0);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.modify_people_cover));
        // The menu item starts the picker for a result; the picker is then built from that same
        // intent.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PeopleCoverPickActivity.class.getName(), pick.getComponent().getClassName());
        PeopleCoverPickActivity picker = Robolectric.buildActivity(PeopleCoverPickActivity.class, pick).setup().get();
        // Waits until the picker's adapter has loaded faces, then expects face 101 first.
        for (int i = 0; i < 1000 && picker.getCoverAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(101L, picker.getCoverAdapter().getFaces().get(0).faceId);

        // the picker hands the fetched face file back
        String cover = "/data/faces/101.jpg";
        // receiveResult delivers RESULT_OK and the path under "result" to the page as if the
        // picker had finished; the loop then waits for mark 7's coverImageUri to be set.
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("result", cover));
        for (int i = 0; i < 1000 && store.findPeople(7L).getPeopleMark().coverImageUri == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(cover, store.findPeople(7L).getPeopleMark().coverImageUri);
    }

    /** The device's media as the app's import reads it: the photos, and one video of 3 s. */
    public static class MediaWithVideo extends FolderPageTest.Media {
        /**
         * Set by the test before the space starts, since query reads it on each video request.
         */
        static String video;
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // Any URI other than the video table falls through to FolderPageTest.Media.
            if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) return super.query(uri, columns, s, a, o);
            MatrixCursor cursor = new MatrixCursor(columns);
            // _id, _data, datetaken, mime_type, width, height, resolution, duration, _size
            cursor.addRow(new Object[] {9, video, 1700000000009L, "video/mp4", 40, 30, null, 3000L, 3});
            return cursor;
        }
    }

    @Test
    public void aFaceFoundInAVideoIsCutFromItsFrame() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_9.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {9, 2, 3});
        MediaWithVideo.video = video.getPath();
        // the video's frame at 1.5 s (the retriever takes microseconds)
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1_500_000L, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // The space is started with this provider and a count of 1, the video, which must come
        // back as a video asset.
        SpaceComponent space = FolderPageTest.startMySpace(MediaWithVideo.class, 1);
        AssetEntry entry = space.getSpaceTaskManager().getAllEntries().get(0);
        assertTrue(entry.asset.isVideo());

        // the face analysis found a face 1500 ms into the video
        io.submit(() -> {
            FaceFeature feature = new FaceFeature();
            feature.data = new float[] {1f, 0f};
            // The face sits 1500 ms into the video; in microseconds that is the 1 500 000 frame
            // registered above, so a bitmap exists at that time.
            FaceInfo face = FaceInfo.create(entry.asset.localId, feature, Region.of(0.25f, 0.75f, 0.25f, 0.75f), 1500, 0f, 0f, 0f, null);
            face.faceId = 102L;
            space.getFaceRepository().upsert(Collections.singletonList(face));
            return null;
        }).get();

        // the face's image, as the cover picker loads it
        Uri face = Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName() + ".lorriren.facefileprovider/face/102");
        // The face's URI is opened through the app's content resolver on the worker thread; a
        // non-null descriptor means the provider produced the face's image.
        ParcelFileDescriptor image = io.submit(() -> RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(face, "r")).get();
        assertNotNull(image);
        image.close();
    }
}
