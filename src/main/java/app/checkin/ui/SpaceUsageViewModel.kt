/*
 * Keeps the LiveData for a space usage screen: the current user's profile, a storage usage/quota
 * string, and a space usage string with a SpaceStatus. The profile and the storage text are posted
 * once at construction from ProfileManager. The space values are refreshed by loadSpaceUsage each
 * time the space change stream has been quiet for five seconds. The subscription lives in a
 * CompositeDisposable that onCleared releases.
 */
package app.checkin.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.login.model.ProfileManager
import n.b.z.coroutine.CoroutineHelper.launchTask
import app.di.mySpace
import app.space.usecase.GetSpaces
import app.util.ToastUtils
import cn.lorriren.user.domain.entity.Profile
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Posts its results instead of returning them. quota and profile are the values captured when the
 * view model was built and are not read again on each call.
 */
private fun loadSpaceUsage(
    spaces: GetSpaces,
    it: SpaceUsageViewModel,
    quota: Long,
    profile: Profile,
    it2: Int?
) {
    launchTask {
        val spaceList = spaces.getSpaces().orEmpty()
        // An empty list gives NONE and 0. Otherwise the result sums createdAt over the spaces
        // whose ownerId equals the profile id, e.g. owned spaces with 100 and 250 give 350 with
        // USED. When none are owned the result is 0 with NO_CREATE.
        val totalUsage = if (spaceList.isEmpty()) {
            it.spaceStatus.postValue(SpaceStatus.NONE)
            0L
        } else {
            val userSpaceList = spaceList.filter { it.ownerId == profile.id }
            val total = userSpaceList.map { it.createdAt }.sum()
            if (userSpaceList.isNotEmpty()) {
                it.spaceStatus.postValue(SpaceStatus.USED)
            } else {
                it.spaceStatus.postValue(SpaceStatus.NO_CREATE)
            }
            total
        }

        // postValue may be called from any thread. If several values are posted before the main
        // thread runs, only the last one is delivered.
        val usged = ToastUtils.formatUsage(totalUsage)
        val total = ToastUtils.formatQuota(quota)
        it.spaceUsageText.postValue("$usged / $total ")
    }
}

class SpaceUsageViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    init {
        // the space's profile and asset entry sources are resolved before the live data is set up
        mySpace().profile
        mySpace().assetQueryMgr
    }

    val profile: MutableLiveData<Profile> = MutableLiveData()

    val spaceCount: MutableLiveData<Int> = MutableLiveData()

    val spaceUsageText: MutableLiveData<String> = MutableLiveData()

    val storageText: MutableLiveData<String> = MutableLiveData()

    val spaceStatus: MutableLiveData<SpaceStatus> = MutableLiveData()

    var usageFormatted = ""

    /**
     * Kotlin runs initialisers and init blocks in declaration order, so this block must stay below
     * the LiveData properties. Above them, it would post into fields that are still null.
     */
    init {
        val user = ProfileManager.currentUser()
        val usage = ToastUtils.formatUsage(user.usage)
        usageFormatted = usage
        val quota = ToastUtils.formatQuota(user.quota)
        storageText.postValue("$usage / $quota")
        profile.postValue(user)
        val spaces = mySpace().spaces
        val currentUser = ProfileManager.currentUser()
        val quotaUsage = currentUser.quota
        // debounce drops each change followed by another within five seconds, so a burst of
        // changes triggers one reload five seconds after the last. An error is only printed, and
        // it ends the stream.
        disposables.add(
            spaces.observeSpaceChange()
                .debounce(5, TimeUnit.SECONDS)
                .subscribe(
                    {
                        loadSpaceUsage(spaces, this, quotaUsage, currentUser, it)
                    },
                    Throwable::printStackTrace
                )
        )
    }

    /**
     * dispose only ends the Rx subscription. A task already started by launchTask is not cancelled
     * here.
     */
    override fun onCleared() {
        disposables.dispose()
    }
}
