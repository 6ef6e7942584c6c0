package cn.lorriren.labdemo.service

import app.network.api.ApiBean
import app.network.api.LorrirenApi
import cn.lorriren.labdemo.model.ReportRequest
import cn.lorriren.network.response.NResponse
import core.ext.execute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends the evaluation pages' reports to the app's API server. */
class ReportService {
    /** Throws when the server refuses the report, with its message. */
    suspend fun report(request: ReportRequest) = withContext(Dispatchers.IO) {
        val builder = LorrirenApi.getInstance().httpClient.newBuilder()
        builder.appendPath("/sf/\${sourceFrom}/v4/SpiralReport")
        builder.requestMethod = ApiBean.RequestMethod.POST
        builder.setBody(request)
        val response = execute(builder.build(NResponse::class.java))
        if (response.code != 0) throw IllegalStateException(response.message)
    }
}
