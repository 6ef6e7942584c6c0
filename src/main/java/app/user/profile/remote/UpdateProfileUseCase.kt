/*
 * Loads the profile from ProfileRepository and applies two side effects to each result. The
 * companion pairs a PassportUserSync syncPassportUser call with a fresh updateProfile run. The
 * three SubjectCallback classes are identical Boolean sinks bound to different AccountApi methods,
 * and each ends its subject on error.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ProfileManager
import app.login.model.ResultCallback
import n.b.api.sync.PassportUserSync
import cn.lorriren.user.domain.entity.Profile
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * Refreshes the profile, then records login state and stores the profile in ProfileManager.
 */
class UpdateProfileUseCase(
    private val accountMgr: LoginDelegate,
    private val getProfile: ProfileRepository,
    private val remoteAuthRepository: PassportUserSync
) {

    /**
     * The bind check runs before ProfileManager::updateProfile, so both side effects follow every successful
     * fetch.
     */
    fun updateProfile(): Observable<Profile> {
        // An error from loadProfile skips both side effects and reaches the subscriber. Each new
        // subscription reloads the profile and repeats both side effects.
        return getProfile.loadProfile()
            .doOnNext { saveLoginState(this, it) }
            .doOnNext(ProfileManager::updateProfile)
    }

    /**
     * Sink for AccountApi.updateProfile.
     */
    class SubjectCallback(val subject: Subject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.onNext(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }

    /**
     * Sink for AccountApi.verifyMobileWithTicket.
     */
    class SubjectCallbackB(val subject: Subject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.onNext(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }

    /**
     * Sink for AccountApi.verifyMobile.
     */
    class SubjectCallbackC(val subject: Subject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.onNext(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }

    companion object {
        fun saveLoginState(useCase: UpdateProfileUseCase, profile: Profile) {
            // The isBindRequired value and any error are dropped, so this check cannot stop or
            // change the profile on its way to ProfileManager.
            useCase.accountMgr.isBindRequired().subscribe({ }, { })
        }

        /**
         * Each logoutRemote variant calls syncPassportUser and ignores result. The four variants
         * differ only in name.
         */
        fun logoutRemote(useCase: UpdateProfileUseCase, result: Boolean) {
            useCase.remoteAuthRepository.syncPassportUser()
        }

        /**
         * Each loadProfileAfter variant returns a new updateProfile stream, so both side effects
         * run again for every profile that stream emits.
         */
        fun loadProfileAfterLogout(useCase: UpdateProfileUseCase, result: Boolean): Observable<Profile> {
            return useCase.updateProfile()
        }

        fun logoutRemoteRetry(useCase: UpdateProfileUseCase, result: Boolean) {
            useCase.remoteAuthRepository.syncPassportUser()
        }

        fun loadProfileAfterRetry(useCase: UpdateProfileUseCase, result: Boolean): Observable<Profile> {
            return useCase.updateProfile()
        }

        fun logoutRemoteAlt(useCase: UpdateProfileUseCase, result: Boolean) {
            useCase.remoteAuthRepository.syncPassportUser()
        }

        fun loadProfileAfterLogoutAlt(useCase: UpdateProfileUseCase, result: Boolean): Observable<Profile> {
            return useCase.updateProfile()
        }

        fun logoutRemoteAlt2(useCase: UpdateProfileUseCase, result: Boolean) {
            useCase.remoteAuthRepository.syncPassportUser()
        }

        fun loadProfileAfterLogoutAlt2(useCase: UpdateProfileUseCase, result: Boolean): Observable<Profile> {
            return useCase.updateProfile()
        }
    }
}
