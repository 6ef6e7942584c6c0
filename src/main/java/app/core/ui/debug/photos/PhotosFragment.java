package app.core.ui.debug.photos;

import androidx.lifecycle.ViewModelProvider;

import app.asset.viewmodel.BasePhotosFragment;
import app.asset.viewmodel.PhotosViewModel;

import cn.lorriren.appcommon.debugpage.photos.DemoPhotoViewModel;

/**
 * The photo grid of the debug photos page (DemoPhotosActivity): the space's photos, queried by
 * DemoPhotoViewModel.
 */
public class PhotosFragment extends BasePhotosFragment {

    @Override public PhotosViewModel createPhotosVm() {
        return new ViewModelProvider(this, getSpaceDelegate()).get(DemoPhotoViewModel.class);
    }

    @Override
    public int getBottomMenuRes() {
        // 0 means no bottom menu resource.
        return 0;
    }
}
