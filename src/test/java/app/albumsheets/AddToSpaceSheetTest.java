/*
 * Checks the bottom sheet for adding media to a space in Add mode. After the account is synced,
 * two spaces are saved to the local repository: one private and one public. The sheet must then
 * show a header row, the create entry and only the private space. Tapping the create entry must
 * report an item of the create type. Setup runs on a background executor and blocks on get(), so
 * the repository holds both spaces before the sheet is shown.
 */
package app.albumsheets;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.ui.widgets.AddMediasToSpaceBottomSheetDialog;
import core.ext.ApiCallsKt;

/** The publish-to-space sheet lists "new shared space" and the stored private spaces, not public ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddToSpaceSheetTest extends NetworkTestBase {

    /**
     * Builds a space where only the id, name and public flag vary; every other constructor
     * argument is the same for each space.
     */
    private static Space2 space(long id, String name, boolean isPublic) {
        return new Space2(id, 1L, name, "", 1, 1, null, 0L, isPublic, false, 0L, false, 0, 0, 0, 0, 0L, 0L,
                10, 0, Collections.emptyList());
    }

    @Test
    public void storedPrivateSpacesAreListedUnderTheCreateEntry() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // get() blocks until the sync and the save finish, so the sheet cannot load before the
        // spaces are stored.
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            List<Space2> spaces = new ArrayList<>();
            spaces.add(space(501L, "Trip", false));
            spaces.add(space(502L, "Open", true));
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getEditSpace().getSpaceRepository().saveSpaces(spaces);
            return spaces;
        }).get();

        List<AddMediasToSpaceBottomSheetDialog.Item> picked = new ArrayList<>();
        // The selection callback records each picked item in order; the second callback does
        // nothing here.
        AddMediasToSpaceBottomSheetDialog sheet = new AddMediasToSpaceBottomSheetDialog(
                SpaceContext.mySpace, AddMediasToSpaceBottomSheetDialog.Type.Add,
                (type, item) -> picked.add(item), () -> { });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        RecyclerView rows = AddToAlbumSheetTest.rowsOnceLoaded(sheet, 3);

        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("发布到共享空间", AddToAlbumSheetTest.titleAt(rows, 0));
        assertEquals("新建共享空间", AddToAlbumSheetTest.titleAt(rows, 1));
        // There are only three rows: the public space "Open" (502) is left out, while the private
        // "Trip" (501) follows the create entry.
        assertEquals("Trip", AddToAlbumSheetTest.titleAt(rows, 2));
        AddToAlbumSheetTest.holderAt(rows, 1).itemView.performClick();
        assertEquals(AddMediasToSpaceBottomSheetDialog.Item.ITEM_TYPE_CREATE, picked.get(0).getType());
    }
}
