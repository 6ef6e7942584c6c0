package app.albumsheets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room refuses the main thread: the graph is built and the album stored in the background
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAddAlbumUseCase()
                    .addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
        }).get();

        List<AddMediasToAlbumBottomSheetDialog.Item> picked = new ArrayList<>();
        boolean[] completed = {false};
        AddMediasToAlbumBottomSheetDialog sheet = new AddMediasToAlbumBottomSheetDialog(
                SpaceContext.mySpace, AddMediasToAlbumBottomSheetDialog.Type.Add,
                (type, item) -> {
                    assertEquals(AddMediasToAlbumBottomSheetDialog.Type.Add, type);
                    picked.add(item);
                },
                () -> completed[0] = true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = sheet.getDialog().findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = rows.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals("添加到个人相册", titleAt(rows, 0));
        assertEquals("新建个人相册", titleAt(rows, 1));
        assertEquals("Trip", titleAt(rows, 2));

        RecyclerView.ViewHolder album = holderAt(rows, 2);
        album.itemView.performClick();
        assertEquals(1, picked.size());
        assertEquals("Trip", picked.get(0).getAlbum().getName());
        assertEquals(true, completed[0]);
    }

    static RecyclerView.ViewHolder holderAt(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static String titleAt(RecyclerView rows, int position) {
        android.widget.TextView name = holderAt(rows, position).itemView.findViewById(R.id.tv_item_group_name);
        return name.getText().toString();
    }
}
