/*
 * Photo grid for a single moment, built on CommonPhotosLibFragment. onActivityCreated reads
 * "moment_id" from the arguments before calling super, so momentId is set by the time the parent's
 * handling runs. createPhotosVm hands that id to a MomentPhotosViewModel obtained through the
 * space delegate factory. When the arguments or the id are missing, the fragment shows an error
 * toast and pops the child back stack instead.
 */
package app.moment.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.lite.R;

import androidx.lifecycle.ViewModelProvider;
import app.util.CommonHelpers;

import app.gallery.ui.backup.SourceType;
import app.asset.viewmodel.PhotosViewModel;
import app.space.tracking.PageEvent;
import app.space.tracking.PageStay;
import album.dialog.CommonPhotosLibFragment;
import app.album.tabs.PageType;
import cn.lorriren.lite.ui.moment.MomentPhotosViewModel;

public class MomentPhotoFragment extends CommonPhotosLibFragment {
    public String momentId;

    @Override
    public SourceType getMosaicCtx() {
        return PageType.MOMENT;
    }

    @Override
    public PhotosViewModel createPhotosVm() {
        // The provider returns the same view model to this fragment on later calls, and
        // setMomentId is applied again each time with the current momentId.
        MomentPhotosViewModel vm = new ViewModelProvider(this, getSpaceDelegate()).get(MomentPhotosViewModel.class);
        vm.setMomentId(this.momentId);
        return vm;
    }

    @Override
    public PageStay createSceneConfig() {
        return new PageStay(PageEvent.ON_DESTROY, "moment_photo");
    }

    @Override
    public void startEditMode() {
        super.startEditMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView;
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Turns off nested scrolling on the gallery list when the inflated layout contains that
        // view; a layout without it is returned unchanged.
        if ((recyclerView = (RecyclerView) view.findViewById(R.id.photo_library_gallery_rv)) != null) {
            recyclerView.setNestedScrollingEnabled(false);
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments or an empty id, an error toast is shown and the child fragments are
        // popped; super is still called, as the lifecycle requires.
        if (args == null) {
            CommonHelpers.showToast(getContext(), "数据错误");
            CommonHelpers.dispatchBackPress(getChildFragmentManager());
            super.onActivityCreated(savedInstanceState);
            return;
        }
        // A missing key yields the empty default, which takes the same error path as missing
        // arguments.
        this.momentId = args.getString("moment_id", "");
        if (TextUtils.isEmpty(this.momentId)) {
            CommonHelpers.showToast(getContext(), "数据错误");
            CommonHelpers.dispatchBackPress(getChildFragmentManager());
            super.onActivityCreated(savedInstanceState);
            return;
        }
        super.onActivityCreated(savedInstanceState);

    }
}
