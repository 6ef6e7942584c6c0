package app.user.profile.remote

import app.login.model.LoginDelegate
import app.login.model.ResultCallback
import app.network.api.ApiBean
import n.b.api.sync.PassportUserSync
import cn.lorriren.network.entity.NGenericResponse1
import i.y.c0
import r.a.b0.b
import r.a.b0.e
import r.a.j_2
import r.a.u.c

class AuthDeleteUseCase(
    private val accountMgr: LoginDelegate,
    private val remoteAuthRepository: PassportUserSync
) {

    /**
     * If no delegate is set, the subject never emits and the returned stream stays pending.
     */
    fun deleteAccount(): j_2<Boolean> {
        val subject = b<Boolean>()
        val callback = Callback(subject)
        val delegate = accountMgr.delegate
        delegate?.authDelete(callback)
        // The server delete call runs on subscription, independently of the delegate's result.
        return subject.c { callAuthDelete(this, it) }
    }

    class Callback(val subject: e<Boolean>) : ResultCallback<Boolean>() {
        override fun onSuccess(moreInfoRequired: Boolean) {
            subject.b(moreInfoRequired)
        }

        override fun onError(error: Throwable) {
            subject.a(error)
        }
    }

    companion object {
        fun callAuthDelete(useCase: AuthDeleteUseCase, subscription: c) {
            val remote = useCase.remoteAuthRepository
            try {
                // Posts an empty body to AuthDelete and waits on the response.
                val builder = remote.client.httpClient.newBuilder()
                builder.requestMethod = ApiBean.RequestMethod.POST
                builder.appendPath("/v3/AuthDelete")
                builder.setBody(Any())
                c0.a(builder.build(NGenericResponse1::class.java))
            } catch (exception: Exception) {
                // Failures are ignored
            }
        }
    }
}
