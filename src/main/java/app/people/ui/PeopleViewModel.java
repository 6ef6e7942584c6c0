package app.people.ui;

import i.o.o_2;

import java.util.List;

import app.di.SpaceComponents;
import app.people.AssetQueryBuilder;
import app.people.People;
import app.space.SpaceContext;
import app.space.router.SpaceViewModel;
import app.util.Logger2;

import r.a.u.b;

public class PeopleViewModel extends SpaceViewModel {
    public b disposables7 = new b();
    public o_2<List<People>> peoples = new o_2<>();


    public PeopleViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }

    /**
     * Every call adds a new subscription to disposables7 and returns the same peoples holder, so
     * callers should observe the result rather than call this repeatedly.
     */
    public o_2<List<People>> loadPeoples(SpaceContext spaceContext) {
        disposables7.b(SpaceComponents.getSpaceComponent(spaceContext).peopleQuery().queryPeoples(new AssetQueryBuilder(spaceContext)).b(new r.a.w.e() {

                @Override
                public final void accept(Object obj) throws Exception {
                    // Each emitted list replaces the current value of peoples.
                    PeopleViewModel.this.setPeoples((List) obj);
                }
            }).a((r.a.w.e<Throwable>) new r.a.w.e() {

                @Override
                public final void accept(Object obj) throws Exception {
                    // Errors are only logged; peoples keeps its last value.
                    PeopleViewModel.logError((Throwable) obj);
                }
            }).c());
        return peoples;
    }


    @Override
    public void b() {
        this.disposables.dispose();
        this.disposables7.b();
    }

    public void setPeoples(List<People> list) throws Exception {
        this.peoples.a(list);
    }

    public static void logError(Throwable th) throws Exception {
        Logger2.error("PeoplesViewModel", "onErr:" + th);
    }
}
