/*
 * preCancelUser POSTs a default-built NPreCancelUserRequest to a PreCancelUser path through
 * PassportUserSync's HTTP client and reports true once execute returns. Any exception from execute
 * reaches the caller.
 */
package app.user.profile.remote

import app.network.api.ApiBean
import app.network.api.LorrirenApi
import n.b.api.sync.PassportUserSync
import cn.lorriren.network.entity.NPreCancelUserRequest
import cn.lorriren.network.entity.NPreCancelUserResponse
import core.ext.execute

class PreCancelUserUseCase(private val remoteAuthRepository: PassportUserSync) {

    companion object {
        fun preCancelUser(useCase: PreCancelUserUseCase): Boolean {
            val api: LorrirenApi = useCase.remoteAuthRepository.client
            val request = NPreCancelUserRequest()
            val builder = api.httpClient.newBuilder()
            builder.requestMethod = ApiBean.RequestMethod.POST
            builder.appendPath("/sf/\${sourceFrom}/v4/PreCancelUser")
            builder.setBody(request)
            execute(builder.build(NPreCancelUserResponse::class.java))
            // true means only that no exception was thrown, because the response content is never
            // checked.
            return true
        }
    }
}
