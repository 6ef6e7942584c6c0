/*
 * Holds profile data for one space. countryCode and phoneNumber are read from the current profile
 * on each access and are empty when there is no user. On construction the view model fetches
 * third-party bindings on the io scheduler and posts one display text per platform into LiveData.
 * VerifyStateTask fills verifyState.
 */
package app.checkin.ui

import app.space.SpaceContext
import app.login.AccountManager
import app.login.model.ProfileManager
import app.space.router.SpaceViewModel
import app.login.model.PlatformEntity
import n.b.z.u.EpSchedulers as AppSchedulers
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single

class MyProfileViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {


    val wechatBinding = MutableLiveData<String>()
    val qzoneBinding = MutableLiveData<String>()
    val mobileBinding = MutableLiveData<String>()
    val verifyState = MutableLiveData<String>()

    val countryCode: String
        get() {
            val user = ProfileManager.currentUser()
            return user?.countryCode ?: ""
        }

    val phoneNumber: String
        get() {
            val user = ProfileManager.currentUser()
            return user?.mobile ?: ""
        }


    init {
        loadBindings()
    }


    /**
     * AccountManager.prepare runs before the fetch. The subscription joins the view model's
     * disposables, and errors are only printed.
     */
    fun loadBindings() {
        AccountManager.prepare()
        this.disposables.add(
            Single.create(AccountManager::fetchBindings)
                .subscribeOn(AppSchedulers.io())
                .subscribe(this::onBindingsLoaded, Throwable::printStackTrace)
        )
    }


    private fun onBindingsLoaded(success: Boolean) {
        val bindings: HashMap<String, PlatformEntity> = AccountManager.getBindings()!!

        // For each of "weixin", "qzone_sns" and "mobile", an entry that is present posts its
        // nickname, or "" if that is null. An absent key posts the fixed not-bound label.
        if (bindings.keys.contains("weixin")) {
            wechatBinding.postValue(getBindingName(bindings["weixin"]))
        } else {
            wechatBinding.postValue("未绑定")
        }
        if (bindings.keys.contains("qzone_sns")) {
            qzoneBinding.postValue(getBindingName(bindings["qzone_sns"]))
        } else {
            qzoneBinding.postValue("未绑定")
        }
        if (bindings.keys.contains("mobile")) {
            mobileBinding.postValue(getBindingName(bindings["mobile"]))
        } else {
            mobileBinding.postValue("未绑定")
        }
    }

    fun getBindingName(webEntity: PlatformEntity?): String {
        return webEntity?.mNickname ?: ""
    }
}
