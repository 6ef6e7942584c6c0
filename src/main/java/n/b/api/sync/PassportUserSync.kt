package n.b.api.sync

import app.network.api.ApiBean
import app.core.network.api.OpenApiClient
import base.util.ToastUtils
import cn.lorriren.network.entity.NResponse

class PassportUserSync {

    private val client = OpenApiClient.getOpenApiClient()

    fun syncPassportUser() {
        val bean = client.user.newRequest()
        bean.appendPath("/sf/\${sourceFrom}/v4/SyncPassportUser")
        bean.method = ApiBean.RequestMethod.POST
        bean.setBody(Any())

        ToastUtils.execute(bean.build(NResponse::class.java))
    }

}
