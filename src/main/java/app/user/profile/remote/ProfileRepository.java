/*
 * Fetches the signed-in user's profile from the server and applies it locally. loadProfile chooses
 * one of two endpoints by the stored source value. It then stores the profile through
 * ProfileManager, sets the space signal from quota versus usage, and raises the screen state
 * signal, all on the background scheduler. A failed fetch, or a profile that updateProfile
 * rejects, ends the stream with an error before the later steps run.
 */
package app.user.profile.remote;

import android.text.TextUtils;

import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.network.entity.NUserProfile;
import cn.lorriren.network.entity.NUserSelfProfile;
import cn.lorriren.user.domain.entity.Profile;

import java.util.concurrent.Callable;

import app.signal.ScreenStateSignal;
import app.signal.SwitchSignal;
import n.b.api.sync.ApiClientHolder;
import app.login.model.ProfileManager;
import app.prefs.AppPrefs;
import app.util.Logger2;
import core.ext.ApiCallsKt;
import io.reactivex.Observable;
import app.util.monitor.ApiException;
import n.b.z.u.EpSchedulers;

import kotlin.jvm.internal.Intrinsics;

public class ProfileRepository {
    public ApiClientHolder api;
    public SwitchSignal localStore;

    public ProfileRepository(ApiClientHolder api, SwitchSignal localStore) {
        this.api = api;
        this.localStore = localStore;
    }

    // 从服务端加载用户信息
    public Observable<Profile> loadProfile() {
        // A source value of "3" selects the self-profile endpoint; any other value, including
        // null, uses the user endpoint. fromCallable defers the network call until subscription.
        Observable<Profile> rx = TextUtils.equals("3", AppPrefs.getInstance().getSourceFrom()) ? Observable.fromCallable((Callable<Profile>) this::fetchSelfProfile) : Observable.fromCallable((Callable<Profile>) this::fetchUserProfile);
        return rx
            .doOnNext(ProfileManager::updateProfile)
            .doOnNext(it -> updateSpaceSignal(it))
            .doOnNext(it -> this.enableSync(it))
            .subscribeOn(EpSchedulers.background());
    }

    /**
     * Throws ApiException if the call fails. checkNotNull turns a missing data body into a
     * NullPointerException.
     */
    public final Profile fetchSelfProfile() throws ApiException {
        NUserSelfProfile nSelfProfile = ApiCallsKt.execute(api.getClient().getProfile()).getData();
        Intrinsics.checkNotNull(nSelfProfile);
        return NDataHelperKt.toProfile(nSelfProfile);
    }

    public final Profile fetchUserProfile() throws ApiException {
        NUserProfile nUserProfile = ApiCallsKt.execute(api.getClient().getUser()).getData();
        Intrinsics.checkNotNull(nUserProfile);

        return NDataHelperKt.toSdkProfile(nUserProfile);
    }

    public final void updateSpaceSignal(Profile profile) {
        // The test is strictly greater: quota 100 with usage 100 gives false, while usage 99 gives
        // true.
        boolean hasSpace = profile.quota > profile.usage;
        Logger2.info("spaceSignal", "setSpaceSignal = " + hasSpace);
        localStore.setState(hasSpace);
    }

    public final void enableSync(Profile profile) {
        // Sets the shared screen state to true whatever profile is passed in.
        ScreenStateSignal.SingletonHolder.INSTANCE.setState(true);
    }
}
