/*
 * Runs blocking HTTP calls for API beans and turns HTTP and parse failures into typed errors or
 * null results. execute checks connectivity, builds shared headers, calls sendRequest and parses
 * the JSON body into the bean's model class. sendRequest picks openPostConnection or
 * openSecureConnection by request method, writes any POST body and returns the response text only
 * for status 200. Every execute call that passes the early checks is reported to Analytics with
 * its final code and description.
 */
package n.b.api.http

import app.network2.GenericRequestBuilder
import app.network2.NetworkException
import app.network.api.ApiBean
import app.network.api.SimpleHttpApiBean
import network.error.InternalServerError
import network.error.ServerError
import app.util.AppContextHolder
import app.util.JsonUtils
import app.util.Logger2
import app.analytics.Analytics
import n.b.z.monitor.ClientException
import com.google.gson.JsonParseException
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

object HttpHelper {
    @JvmStatic
    fun <T> execute(api: SimpleHttpApiBean<T>?): T? {
        // The check throws only when a context exists and reports no connection; a null context
        // skips it, and this runs even before the null-bean check.
        if (AppContextHolder.context?.let(AppContextHolder::isNetworkConnected) == false) {
            throw ClientException.CLIENT_NO_NETWORK("no network")
        }

        if (api == null) {
            return null
        }

        var result: T? = null
        // The builder's headers are cast unchecked and sent on every request.
        val headers: Map<String, String> = GenericRequestBuilder.getInstance().buildHeaders() as Map<String, String>

        // These defaults are what the finally block reports when a branch throws. For example, a
        // 404 rethrows ServerError with code -1 and an empty description.
        var errorCode = -1
        var desc = ""
        try {
            Logger2.debug("EP_HttpHelper", api.url)
            val json: String = sendRequest(
                url = api.url,
                body = api.body2,
                method = api.requestMethod,
                headers = headers
            )
            result = JsonUtils.fromJson(json, api.classOfModel)
            errorCode = 0
            desc = "success"
            return result
        } catch (e: NetworkException) {
            // A 401 is caught before the 4xx range, so it returns null instead of throwing, and
            // reports the code and message of the no-authorization error.
            if (e.code == 401) {
                val error = ServerError.noAuthorization(e.code)
                errorCode = error.errorCode
                desc = error.message ?: ""
                return null
            } else if (e.code in 400..499) {
                throw ServerError.ofRequest(e.code, api.url, e.message)
            } else if (e.code >= 500) {
                throw InternalServerError.ofUrl(e.code, api.url, e.message)
            } else {
                throw ClientException.CLIENT_NETWORK_UNKNOWN(e.message ?: "")
            }
        } catch (e: JsonParseException) {
            //服务器返回异常结果
            Logger2.error("EP_HttpHelper", "response cannot be converted to a object")
            errorCode = 10201
            desc = "response cannot be converted to a object"
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            errorCode = -1
            desc = e.message ?: ""
            return null
        } finally {
            // This runs after each return and each throw, so every outcome is reported once.
            Analytics.report("request", "${api.requestMethod}: ${api.url}", errorCode, desc)
        }

    }

    @JvmStatic
    fun sendRequest(
        url: String,
        body: String?,
        method: ApiBean.RequestMethod,
        headers: Map<String, String>
    ): String {
        val sb = StringBuilder()
        var connection: HttpURLConnection
        try {
            // Any method other than GET or POST is sent through the same connection as GET.
            when (method) {
                ApiBean.RequestMethod.GET -> {
                    connection = openSecureConnection(url, headers)
                }
                ApiBean.RequestMethod.POST -> {
                    connection = openPostConnection(url, headers)
                    val out = connection.outputStream
                    // A null body still opens the stream and sends an empty request body. Kotlin's
                    // toByteArray encodes the text as UTF-8.
                    if (body != null) {
                        out.write(body.toByteArray())
                    }
                    out.flush()
                    out.close()
                }
                else -> {
                    connection = openSecureConnection(url, headers)
                }
            }

            val responseCode = connection.responseCode
            // Only 200 counts as success. Other 2xx codes also throw with the status code, so
            // execute can map the code.
            if (responseCode != 200) {
                throw NetworkException(
                    responseCode,
                    "http status is not 200, code: $responseCode"
                )
            }

            val `is` = connection.inputStream
            val bis = BufferedReader(InputStreamReader(`is`))
            var line: String?

            while (bis.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: NetworkException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        return sb.toString()
    }

    @JvmStatic
    @Throws(Exception::class)
    fun openPostConnection(
        url: String,
        headers: Map<String, String>
    ): HttpURLConnection {
        val mURL = URL(url)
        val connection = mURL.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = 3 * 1000
        connection.setRequestProperty("Connection", "Keep-Alive")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")

        // Caller headers are set after the defaults, so a header with the same name replaces the
        // default value.
        for ((key, value) in headers) {
            connection.setRequestProperty(key, value)
        }

        // The connection is opened here, so sendRequest can write the body straight to the output
        // stream.
        connection.connect()

        return connection
    }

    @JvmStatic
    @Throws(Exception::class)
    fun openSecureConnection(url: String, headers: Map<String, String>): HttpsURLConnection {
        val mURL = URL(url)
        val connection = mURL.openConnection() as HttpsURLConnection
        for ((key, value) in headers) {
            connection.setRequestProperty(key, value)
        }
        connection.connect()
        return connection
    }
}
