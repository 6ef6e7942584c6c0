/*
 * Photos fragment whose content comes from a stream that other code pushes into, rather than from
 * a query it runs itself. createPhotosVm obtains the nested PhotosViewModel through a
 * ViewModelProvider built on the space delegate, and stores it in the public viewModel field so a
 * host can reach it. The view model's createAssetsObservable returns its BehaviorSubject, so every
 * AssetsGetter passed to onNext becomes the fragment's content. SearchDemoActivity feeds it this
 * way.
 */
package cn.lorriren.appcommon.debugpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.AssetsGetter;
import cn.lorriren.presentation.R;

import androidx.lifecycle.ViewModelProvider;

import app.asset.entry.AssetQueryMgr;
import app.asset.viewmodel.BasePhotosFragment;
import app.di.SpaceComponents;
import app.space.SpaceContext;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class EmbeddedPhotosFragment extends BasePhotosFragment {

    @Override public app.asset.viewmodel.PhotosViewModel createPhotosVm() {
        // Assigns the field and returns the same instance, so viewModel stays null until the base
        // class calls this method.
        return (viewModel = new ViewModelProvider(this, getSpaceDelegate())
                .get(PhotosViewModel.class));
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photos_fragment, container, false);
    }

    @Override
    public int getBottomMenuRes() {
        return 0;
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    public PhotosViewModel viewModel;

    public static class PhotosViewModel extends app.asset.viewmodel.PhotosViewModel {
        /**
         * A BehaviorSubject replays its latest value to new subscribers, so a list pushed before
         * the base class subscribes is still delivered.
         */
        public BehaviorSubject<AssetsGetter> assetsSubject = BehaviorSubject.create();

        public PhotosViewModel(SpaceContext scopeContext) {
            super(scopeContext);
        }

        @Override public AssetQuery createQuery() {
            return AssetQuery.create(getSpaceContext());
        }

        @Override public AssetQueryMgr createAssetQueryManager() {
            return SpaceComponents.getSpaceComponent(getSpaceContext()).getAssetQueryMgr();
        }

        @Override public Observable<AssetsGetter> createAssetsObservable() {
            return assetsSubject;
        }
    }
}
