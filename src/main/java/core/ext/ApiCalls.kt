package core.ext

import app.network.api.ApiBean
import app.network.api.SimpleHttpApiBean
import app.network2.FileBody
import app.network2.GenericRequestBuilder
import app.network2.NetworkClient
import app.util.JsonUtils
import java.io.ByteArrayOutputStream

/**
 * Sends a request built by LorrirenApi or BackendApi through the installed NetworkClient, with the
 * app's common headers, and reads the answer into the bean's response class. The answer's code is
 * left to the caller to check.
 */
fun <T> execute(bean: ApiBean<T>): T {
    val client = NetworkClient.instance
    @Suppress("UNCHECKED_CAST")
    val headers = GenericRequestBuilder.getInstance().buildHeaders() as MutableMap<String, String>
    val options = NetworkClient.RequestOptions()
    if (bean.requestMethod == ApiBean.RequestMethod.GET) {
        return client.parse(client.getRaw(bean.url, headers, options), bean.classOfModel)
    }
    if (bean.requestMethod != ApiBean.RequestMethod.POST) {
        headers["X-HTTP-Method-Override"] = bean.requestMethod.name
    }
    val value = if (bean is SimpleHttpApiBean<*>) bean.body2 else bean.body?.value
    return when (value) {
        is FileBody -> {
            val out = ByteArrayOutputStream()
            value.writeTo(out)
            client.execute(bean.url, out.toByteArray(), false, value.mimeType(), headers, bean.classOfModel)
        }
        is String -> client.execute(bean.url, value.toByteArray(), false, "application/json", headers, bean.classOfModel)
        null -> client.execute(bean.url, ByteArray(0), false, "application/json", headers, bean.classOfModel)
        else -> client.execute(bean.url, JsonUtils.toJson(value).toByteArray(), false, "application/json", headers, bean.classOfModel)
    }
}
