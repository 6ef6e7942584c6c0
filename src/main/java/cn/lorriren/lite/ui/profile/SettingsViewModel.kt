/*
 * Fills two LiveData fields for a settings screen as soon as the ViewModel is created: the number
 * of cloud-filtered asset entries in the current space, and the user profile. The profile comes
 * straight from the current user when one is available. Otherwise it comes from an asynchronous
 * fetch that runs on the io scheduler and is observed on the main thread. Both subscriptions go
 * into one composite disposable, which onCleared disposes.
 */
package cn.lorriren.lite.ui.profile

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.lorriren.dicomponent.Di
import cn.lorriren.domain.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.user.domain.entity.Profile
import n.b.z.u.EpSchedulers as AppSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

public class SettingsViewModel : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val getProfile = Di.mySpace().profile
    private val getAssetEntriesByQuery = Di.mySpace().assetEntriesByQuery

    private val profile = MutableLiveData<Profile>()
    private val assetCount = MutableLiveData<Int>()

    companion object {
        fun getProfileLiveData(model : SettingsViewModel) : MutableLiveData<Profile> {
            return model.profile
        }
        fun getAssetCount(model : SettingsViewModel) : MutableLiveData<Int> {
            return model.assetCount
        }
    }

    init {
        val disposable = getAssetEntriesByQuery.execute(
                AssetQuery.create(SpaceContext.currentSpaceId())
                        .filterCloud())
                .subscribe(Consumer {
                    // Posts the size of the list returned by the query for the current space.
                    getAssetCount(this).postValue(it.get().size)
                })
        compositeDisposable.add(disposable)

        val value = Di.mySpace().currentUser.exec()
        // With a current user present, no profile fetch is subscribed.
        if (value != null) {
            profile.postValue(value)
        } else {
            compositeDisposable.add(getProfile.execute()
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        getProfileLiveData(this).postValue(it)
                    }, Consumer {
                        // A failed fetch posts null, so profile observers must accept a null
                        // Profile.
                        getProfileLiveData(this).postValue(null)
                    }))
        }
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

}
