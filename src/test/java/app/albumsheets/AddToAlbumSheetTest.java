/*
 * Tests the add-to-album bottom sheet against a real space, shown in a bare host activity.
 * syncAccount first signs in and syncs the account off the main thread, and a test may then store
 * an album through the space's use case. The rows load in the background, so rowsOnceLoaded idles
 * the main looper until the adapter reaches a given count. holderAt and titleAt create and bind a
 * view holder straight from the adapter, so a row can be read without depending on layout.
 */
package app.albumsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.R;
import cn.lorriren.presentation.ui.widgets.AddMediasToAlbumBottomSheetDialog;
import core.ext.ApiCallsKt;

/**
 * The add-to-album sheet lists its header, the "new album" entry and the space's stored albums; a
 * tap on an album hands it to the listener with the sheet's type and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddToAlbumSheetTest extends NetworkTestBase {

    @Test
    public void storedAlbumIsListedAndPickingItReportsIt() throws Exception {
        syncAccount();
        // Room refuses the main thread: the album is stored in the background
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
                .getAddAlbumUseCase().addAlbum(Album.create("Trip", ProfileManager.currentUser().id))
                .blockingFirst()).get();

        // These collect what the callbacks receive. The one-element array lets the completion
        // lambda set a flag, since a lambda cannot assign a local variable.
        List<AddMediasToAlbumBottomSheetDialog.Item> picked = new ArrayList<>();
        boolean[] completed = {false};
        AddMediasToAlbumBottomSheetDialog sheet = new AddMediasToAlbumBottomSheetDialog(
                SpaceContext.mySpace, AddMediasToAlbumBottomSheetDialog.Type.Add,
                (type, item) -> {
                    // Asserting inside the callback makes a wrong type fail the test at the moment
                    // of the tap.
                    assertEquals(AddMediasToAlbumBottomSheetDialog.Type.Add, type);
                    picked.add(item);
                },
                () -> completed[0] = true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "sheet");

        // Three rows are expected once loaded: the header, the new-album entry and the one stored
        // album, in that order.
        RecyclerView rows = rowsOnceLoaded(sheet, 3);
        RecyclerView.Adapter adapter = rows.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals("添加到个人相册", titleAt(rows, 0));
        assertEquals("新建个人相册", titleAt(rows, 1));
        assertEquals("Trip", titleAt(rows, 2));

        // Clicks a freshly bound holder for position 2. The asserts then require exactly one pick,
        // the stored Trip album, and a call to the completion callback.
        RecyclerView.ViewHolder album = holderAt(rows, 2);
        album.itemView.performClick();
        assertEquals(1, picked.size());
        assertEquals("Trip", picked.get(0).getAlbum().getName());
        assertEquals(true, completed[0]);
    }

    @Test
    public void sheetOpensBeforeTheAlbumsAreReadAndListsThemOnceRead() throws Exception {
        syncAccount();
        AddMediasToAlbumBottomSheetDialog sheet = new AddMediasToAlbumBottomSheetDialog(
                SpaceContext.mySpace, AddMediasToAlbumBottomSheetDialog.Type.Add, (type, item) -> { }, () -> { });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        // A single idle runs the work already posted for showing the dialog, and nothing more.
        shadowOf(Looper.getMainLooper()).idle();

        // the album stream emits a second after it is subscribed: the main thread did not wait for it
        RecyclerView rows = sheet.getDialog().findViewById(R.id.recycler_view);
        assertEquals(true, sheet.getDialog().isShowing());
        // Only one row is present at this point. With no album stored in this test, the loaded
        // list has two rows, the second being the new-album entry.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("新建个人相册", titleAt(rowsOnceLoaded(sheet, 2), 1));
    }

    @Test
    public void sheetMadeAgainByTheSystemClosesInsteadOfIgnoringPicks() throws Exception {
        syncAccount();
        // The controller is kept, rather than just the activity, so that the activity can be
        // recreated below.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        new AddMediasToAlbumBottomSheetDialog(SpaceContext.mySpace, AddMediasToAlbumBottomSheetDialog.Type.Add,
                (type, item) -> { }, () -> { }).show(host.get().getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();

        // a rotation rebuilds the sheet without its space, type and listener
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment remains under the sheet's tag, so the rebuilt sheet must have dismissed
        // itself.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("sheet"));
    }

    /** Signs in with the server's profile; Room refuses the main thread, so the graph is built in the background. */
    static void syncAccount() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // get() blocks until the sync finishes and rethrows any failure from it.
        Executors.newSingleThreadExecutor().submit(AccountInitializer.INSTANCE::syncAccountState).get();
    }

    /** Runs the main looper until the sheet's list holds count rows (its rows load in the background). */
    static RecyclerView rowsOnceLoaded(DialogFragment sheet, int count) throws InterruptedException {
        RecyclerView rows = null;
        // The dialog may not exist yet, so the list is looked up again each round. After 1000
        // rounds the method returns whatever it found, possibly null or short, and callers assert
        // on the count.
        for (int i = 0; i < 1000 && (rows == null || rows.getAdapter().getItemCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            if (sheet.getDialog() != null) rows = sheet.getDialog().findViewById(R.id.recycler_view);
        }
        return rows;
    }

    static RecyclerView.ViewHolder holderAt(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Creates a holder of the position's view type and binds it, whichever rows the
        // RecyclerView itself has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static String titleAt(RecyclerView rows, int position) {
        // Reads the group-name view, so a position whose layout lacks that view makes getText
        // throw a NullPointerException.
        android.widget.TextView name = holderAt(rows, position).itemView.findViewById(R.id.tv_item_group_name);
        return name.getText().toString();
    }
}
