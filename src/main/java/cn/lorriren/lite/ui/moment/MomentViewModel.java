package cn.lorriren.lite.ui.moment;

import android.arch.lifecycle.m;

import cn.lorriren.cv.domain.people.entity.ScanResult;
import cn.lorriren.cv.domain.people.repository.PeopleRepository;
import cn.lorriren.dicomponent.Di;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.space.SpaceContext;
import cn.lorriren.moment.domain.entity.Moment;
import cn.lorriren.moment.domain.repository.MomentRepository;
import cn.lorriren.presentation.base.SpaceViewModel;
import cn.lorriren.utils.Logger;
import n.b.z.u.EpSchedulers;

import io.a.j_2;

import java.util.List;

/**
 * Exposes moments and assets for one space, plus a loading flag driven by the face scan.
 */
public class MomentViewModel extends SpaceViewModel {

    MomentRepository momentRepository;
    private PeopleRepository peopleRepository;
    /**
     * True while the people scan is not finished; posted from the scan stream.
     */
    m<Boolean> loadingState;

    public MomentViewModel(SpaceContext spaceContext) {
        super(spaceContext);
        this.momentRepository = Di.of(this.spaceContext).getMomentRepository();
        this.peopleRepository = Di.of(this.spaceContext).getPeopleRepository();
        this.loadingState = new m<>();

        // Loading lasts until the people face scan reports it has finished.
        io.a.b.c_2 disposable = peopleRepository.observeScanResult().e(MomentViewModel::extractResult)
                .b(io.a.e.b.a_2.a()).b(this::updateLoading).b(EpSchedulers.defaultScheduler())
                .c();
        // Added to the view model's disposables so the scan subscription ends with it.
        this.disposables.a(disposable);
    }

    /**
     * Maps a scan result to its finished flag.
     */
    private static Boolean extractResult(ScanResult pr) throws Exception {
        return pr.finished;
    }

    /**
     * postValue allows updates from a background thread; the value is the inverse of finished.
     */
    private void updateLoading(Boolean result) throws Exception {
        this.loadingState.postValue(!result);
    }

    /**
     * Only builds the stream on the default scheduler; nothing loads until subscribed.
     */
    final j_2<Moment> loadMoment(String momentId) {
        Logger.log("MomentViewModel", "getMomet, momentId: " + momentId);
        return momentRepository.getMoment(momentId).b(EpSchedulers.defaultScheduler());
    }

    /**
     * Runs synchronously on the caller's thread.
     */
    final AssetEntry getAsset(Moment moment) {
        return momentRepository.getAsset(moment);
    }

    final List<AssetEntry> listAssets(Moment moment) {
        return momentRepository.getAssets(moment);
    }
}
