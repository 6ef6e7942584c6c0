/*
 * Deletes the account in two steps. deleteAccount asks the LoginDelegate's delegate to authDelete
 * at once, and each subscription to the returned stream also POSTs to /v3/AuthDelete through
 * PassportUserSync's HTTP client. The delegate's Boolean or error reaches subscribers through
 * Callback and a BehaviorSubject. The POST's outcome never reaches them.
 */
package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import app.network.api.ApiBean
import n.b.api.sync.PassportUserSync
import cn.lorriren.network.entity.NGenericResponse1
import core.ext.execute
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class AuthDeleteUseCase(
    private val accountMgr: LoginDelegate,
    private val remoteAuthRepository: PassportUserSync
) {

    /**
     * If no delegate is set, the subject never emits and the returned stream stays pending. The
     * delegate may answer before anyone subscribes: the subject keeps that answer for them.
     */
    fun deleteAccount(): Observable<Boolean> {
        val subject = BehaviorSubject.create<Boolean>()
        val callback = Callback(subject)
        val delegate = accountMgr.delegate
        delegate?.authDelete(callback)
        // doOnSubscribe fires once per subscriber, so two subscriptions send two POSTs. The POST
        // runs on the subscribing thread before the subject hands any stored value to that
        // subscriber.
        return subject.doOnSubscribe { callAuthDelete(this, it) }
    }

    class Callback(val subject: Subject<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.onNext(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }

    companion object {
        /**
         * The Disposable is not read, so the call goes out whatever the subscription's state, and
         * the response returned by execute is discarded.
         */
        fun callAuthDelete(useCase: AuthDeleteUseCase, subscription: Disposable) {
            val remote = useCase.remoteAuthRepository
            try {
                val builder = remote.client.httpClient.newBuilder()
                builder.requestMethod = ApiBean.RequestMethod.POST
                builder.appendPath("/v3/AuthDelete")
                builder.setBody(Any())
                execute(builder.build(NGenericResponse1::class.java))
            } catch (exception: Exception) {
                // Failures are ignored
            }
        }
    }
}
