/*
 * Loads the people of a space and exposes them as LiveData. loadPeoples subscribes to the space's
 * people query, posts each emitted list to peoples and logs any error. The subscription is kept in
 * disposables7 until onCleared disposes it.
 */
package app.people.ui;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.di.SpaceComponents;
import app.people.AssetQueryBuilder;
import app.people.People;
import app.space.SpaceContext;
import app.space.router.SpaceViewModel;
import app.util.Logger2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class PeopleViewModel extends SpaceViewModel {
    public CompositeDisposable disposables7 = new CompositeDisposable();
    public MutableLiveData<List<People>> peoples = new MutableLiveData<>();


    public PeopleViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }

    public MutableLiveData<List<People>> loadPeoples(SpaceContext spaceContext) {
        // Each call adds a new subscription without dropping earlier ones, so repeated calls run
        // the query several times.
        disposables7.add(SpaceComponents.getSpaceComponent(spaceContext).getPeopleQuery().queryPeoples(new AssetQueryBuilder(spaceContext)).doOnNext(new Consumer() {

                @Override
                public final void accept(Object obj) throws Exception {
                    PeopleViewModel.this.setPeoples((List) obj);
                }
            }).doOnError((Consumer<Throwable>) new Consumer() {

                @Override
                public final void accept(Object obj) throws Exception {
                    PeopleViewModel.logError((Throwable) obj);
                }
            }).subscribe(list -> { }, error -> { }));
        return peoples;
    }


    @Override
    public void onCleared() {
        // Disposes both the inherited disposables and the people query subscription.
        getDisposables().dispose();
        this.disposables7.dispose();
    }

    public void setPeoples(List<People> list) throws Exception {
        // postValue lets the query emit from any thread. LiveData hands the value to observers on
        // the main thread and may keep only the latest of several quick posts.
        this.peoples.postValue(list);
    }

    public static void logError(Throwable th) throws Exception {
        Logger2.error("PeoplesViewModel", "onErr:" + th);
    }
}
