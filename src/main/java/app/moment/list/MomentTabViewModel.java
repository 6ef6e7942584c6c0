package app.moment.list;

import i.o.o_2;

import app.analysis.provider.CvProgressInfoProvider;
import app.space.router.SpaceViewModel;
import app.di.SpaceComponents;
import app.moment.factory.MomentManager;
import app.space.SpaceContext;
import n.b.z.u.EpSchedulers;
import r.a.u.c;

/**
 * Loads the moment repository and watches analysis progress to decide which empty text to show.
 */
public class MomentTabViewModel extends SpaceViewModel {
    public MomentManager repository;
    public CvProgressInfoProvider cacheStore;

    public o_2<Boolean> emptyState = new o_2<>();

    public MomentTabViewModel(SpaceContext context) {
        super(context);
        this.repository = SpaceComponents.getSpaceComponent(this.spaceContext).momentManager();
        this.cacheStore = SpaceComponents.getSpaceComponent(this.spaceContext).cvProgressInfoProvider();
        // Maps progress to done, skips repeated values and publishes !done, so true means analysis
        // is still running.
        c disposable = this.cacheStore.getCvProgressInfo()
                .e(progressInfo -> progressInfo.done)
                .b()
                .b(state -> emptyState.a(!state))
                .b(EpSchedulers.background())
                .c();
        this.disposables.b(disposable);

    }
}
