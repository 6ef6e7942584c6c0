/*
 * Sends a POST request to a sync endpoint with an empty object body. The NResponse result is
 * parsed and then discarded.
 */
package n.b.api.sync

import app.network.api.ApiBean
import app.network.api.LorrirenApi
import core.ext.execute
import cn.lorriren.network.response.NResponse

class PassportUserSync {

    val client = LorrirenApi.getInstance()

    fun syncPassportUser() {
        val bean = client.httpClient.newBuilder()
        // The escaped dollar sign keeps ${sourceFrom} as literal text in the path instead of a
        // Kotlin string template.
        bean.appendPath("/sf/\${sourceFrom}/v4/SyncPassportUser")
        bean.requestMethod = ApiBean.RequestMethod.POST
        bean.setBody(Any())

        // The parsed response is ignored, so only a thrown exception signals failure.
        execute(bean.build(NResponse::class.java))
    }

}
