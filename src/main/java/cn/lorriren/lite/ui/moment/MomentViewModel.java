/*
 * View model for a moment screen. It takes a moment manager and a face-scan progress provider from
 * the space's component, and keeps loadingState true while the progress stream reports unfinished.
 * Moment, cover-asset and asset-list requests are passed straight to the manager. The progress
 * subscription is added to the base's disposables, so it ends with the view model.
 */
package cn.lorriren.lite.ui.moment;

import androidx.lifecycle.MutableLiveData;

import app.analysis.model.CvProgressInfo;
import app.analysis.provider.CvProgressInfoProvider;
import app.di.SpaceComponents;
import cn.lorriren.domain.core.entity.AssetEntry;
import app.moment.MomentEntry;
import app.moment.factory.MomentManager;
import app.space.SpaceContext;
import app.space.router.SpaceViewModel;
import app.util.Logger2;
import n.b.z.u.EpSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MomentViewModel extends SpaceViewModel {

    MomentManager momentRepository;
    private CvProgressInfoProvider peopleRepository;
    /**
     * Holds the inverse of the scan's finished flag. It is written with postValue because updates
     * arrive on the default scheduler's thread.
     */
    MutableLiveData<Boolean> loadingState;

    public MomentViewModel(SpaceContext spaceContext) {
        super(spaceContext);
        this.momentRepository = SpaceComponents.getSpaceComponent(getSpaceContext()).getMomentManager();
        this.peopleRepository = SpaceComponents.getSpaceComponent(getSpaceContext()).getCvProgressInfoProvider();
        this.loadingState = new MutableLiveData<>();

        // Loading lasts until the people face scan reports it has finished.
        Disposable disposable = peopleRepository.getCvProgressInfo().map(MomentViewModel::extractResult)
                .distinctUntilChanged().doOnNext(this::updateLoading).subscribeOn(EpSchedulers.defaultScheduler())
                .subscribe();
        // Registered with the base's disposables so the subscription is disposed together with the
        // view model. Because of distinctUntilChanged, only changes of finished are posted: the
        // sequence false, false, true posts loading true, then false.
        getDisposables().add(disposable);
    }

    private static Boolean extractResult(CvProgressInfo pr) throws Exception {
        return pr.finished;
    }

    private void updateLoading(Boolean result) throws Exception {
        // postValue can be called from the background thread. finished=true gives loading false.
        this.loadingState.postValue(!result);
    }

    final Observable<MomentEntry> loadMoment(String momentId) {
        Logger2.debug("MomentViewModel", "getMomet, momentId: " + momentId);
        // Only the upstream subscription is moved to the default scheduler; the caller chooses
        // where results are observed.
        return momentRepository.getMoment(momentId).subscribeOn(EpSchedulers.defaultScheduler());
    }

    final AssetEntry getAsset(MomentEntry moment) {
        return momentRepository.getCoverAsset(moment);
    }

    final List<AssetEntry> listAssets(MomentEntry moment) {
        // Passes the moment's inner asset list, moment.moment.assets, to the manager.
        return momentRepository.getAssets(moment.moment.assets);
    }
}
