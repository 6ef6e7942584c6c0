package app.user.profile.remote

import app.network.api.ApiBean
import app.network.api.RemoteApi
import n.b.api.sync.PassportUserSync
import cn.lorriren.network.entity.NPreCancelUserRequest
import cn.lorriren.network.entity.NPreCancelUserResponse
import i.y.c0

class PreCancelUserUseCase(private val remoteAuthRepository: PassportUserSync) {

    companion object {
        /**
         * Returns true whenever the request completes without throwing; response content is not
         * checked.
         */
        fun preCancelUser(useCase: PreCancelUserUseCase): Boolean {
            val api: RemoteApi = useCase.remoteAuthRepository.client
            val request = NPreCancelUserRequest()
            val builder = api.httpClient.newBuilder()
            builder.requestMethod = ApiBean.RequestMethod.POST
            // The path keeps a literal placeholder, with the dollar sign escaped so Kotlin does
            // not substitute it.
            builder.appendPath("/sf/\${sourceFrom}/v4/PreCancelUser")
            builder.setBody(request)
            c0.a(builder.build(NPreCancelUserResponse::class.java))
            return true
        }
    }
}
