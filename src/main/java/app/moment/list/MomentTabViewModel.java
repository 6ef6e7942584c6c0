/*
 * View model for the moments tab. It takes its MomentManager and CvProgressInfoProvider from the
 * space component and drives emptyState from progress. emptyState is true while
 * progressInfo.finished is false, and a new value is posted only when finished changes.
 */
package app.moment.list;

import androidx.lifecycle.MutableLiveData;

import app.analysis.provider.CvProgressInfoProvider;
import app.space.router.SpaceViewModel;
import app.di.SpaceComponents;
import app.moment.factory.MomentManager;
import app.space.SpaceContext;
import n.b.z.u.EpSchedulers;
import io.reactivex.disposables.Disposable;

public class MomentTabViewModel extends SpaceViewModel {
    public MomentManager repository;
    public CvProgressInfoProvider cacheStore;

    public MutableLiveData<Boolean> emptyState = new MutableLiveData<>();

    public MomentTabViewModel(SpaceContext context) {
        super(context);
        this.repository = SpaceComponents.getSpaceComponent(getSpaceContext()).getMomentManager();
        this.cacheStore = SpaceComponents.getSpaceComponent(getSpaceContext()).getCvProgressInfoProvider();
        // postValue may be called from any thread, which this subscription on a background
        // scheduler needs; the disposable joins the view model's disposables.
        Disposable disposable = this.cacheStore.getCvProgressInfo()
                .map(progressInfo -> progressInfo.finished)
                .distinctUntilChanged()
                .doOnNext(state -> emptyState.postValue(!state))
                .subscribeOn(EpSchedulers.background())
                .subscribe();
        getDisposables().add(disposable);

    }
}
