/*
 * Exposes whether automatic backup is allowed, computed as the OR of the auto-backup switch and
 * the mobile auto-backup setting from the default space's backup scheduler. It also holds a
 * separately posted mobileEnabled flag. combineBackupAllowed starts the combining subscription,
 * and all subscriptions stay in disposables until onCleared.
 */
package app.backup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.SpaceComponents
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class BackupStateViewModel : ViewModel() {
    val allowedResult = MutableLiveData<Boolean>()
    val mobileEnabled = MutableLiveData<Boolean>()
    val disposables = CompositeDisposable()
    val backupConfig = SpaceComponents.getDefaultSpaceComponent().backupScheduler

    /**
     * Each call adds a new subscription, and every one of them posts to the same allowedResult,
     * which is also the LiveData returned.
     */
    fun combineBackupAllowed(): MutableLiveData<Boolean> {
        // combineLatest uses the latest values of both streams, so a result is posted only after
        // each has emitted once, and again whenever either of them changes.
        disposables.add(
            Observable.combineLatest(
                backupConfig.observeAutoBackupEnable(),
                backupConfig.backupSetting.mobileAutoEnable,
                BiFunction<Boolean, Boolean, Boolean>(::or)
            )
                .subscribe { allowedResult.postValue(it) }
        )

        return allowedResult
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Example: false and true give true; the result is false only when both are false.
     */
    private fun or(it1: Boolean, it2: Boolean): Boolean {
        return it1 || it2
    }

    companion object {
        /**
         * Posts to the given model's mobileEnabled, so it can be called from any thread.
         */
        fun postMobileEnabled(viewModel: BackupStateViewModel, enabled: Boolean) {
            viewModel.mobileEnabled.postValue(enabled)
        }
    }
}
