/*
 * Runs one blocking HTTP call per request object, using OkHttp. The URL comes from a and the
 * method from b, headers come from map d, and the body comes from map e or from a PostRequest. An
 * OkHttpClient.Builder is created on the first call and kept. On a 200 response with a body, the
 * body's content length is written back into the request's c. The body stream is returned,
 * gzip-wrapped when the response says so. Any other outcome closes the response and throws
 * NetworkErrorException with the status code.
 */
package synorio.repo

import android.accounts.NetworkErrorException
import android.util.Log
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

class HttpStreamFetcher : o.t.a.o.a.v.m.a {

    private var clientBuilder: OkHttpClient.Builder? = null;

    /**
     * The method given to the constructor is checked only against "GET". A PostRequest built with
     * "GET" is sent as GET without its body, and with any other method it is sent as POST.
     */
    class PostRequest(method: String, url: String) : o.t.a.o.a.v.b (method,url){
        var body: RequestBody? = null
    }

    @Throws(Exception::class)
    override fun a(request: o.t.a.o.a.v.b): InputStream {
        val requestBuilder = Request.Builder();
        requestBuilder.url(request.a);
        // When map d is empty, no headers are set, so OkHttp's defaults apply.
        if (!request.d.isEmpty()) {
            val converHeaders = request.d;
            val headers = Headers.Builder();
            if (converHeaders != null) {
                for (entry in converHeaders.entries) {
                    headers.add(entry.key, entry.value);
                    Log.d("http"," header === ==== "+converHeaders[""])
                }
            }
            // copy the collected name/value pairs into a fresh headers builder
            val okheaders = Headers.Builder();
            okheaders.addAll(headers.build());
            requestBuilder.headers(okheaders.build())
        }
        // GET sends no body. A PostRequest sends its own body, which may be null. Any other method
        // sends the request's e map, when non-empty, serialized to JSON and tagged with the media
        // type in f; otherwise an empty body, or none for HEAD.
        if(request.b == "GET") {
            requestBuilder.method("GET",null);
        } else if( request is PostRequest ) {
            requestBuilder.method("POST", request.body);
        } else if (!request.e.isEmpty()) {
            val method = request.b;
            val json = request.f;
            val gson = Gson();
            val jsonStr = gson.toJson(request.e);
            requestBuilder.method(
                method, RequestBody.create(
                    MediaType.parse(json), jsonStr
                )
            )
        } else {
            requestBuilder.method(
                request.b, if (request.b == "HEAD") null else RequestBody.create(null, ByteArray(0))
            )
        }
        val  httpRequest= requestBuilder.build();
        val content: String? = null
        // The builder and its 20-second connect and read timeouts are set up once and reused. A
        // new client is built from it on every call.
        if( this.clientBuilder == null) {
            this.clientBuilder = OkHttpClient.Builder();
            this.clientBuilder?.connectTimeout(20L, TimeUnit.SECONDS);
            this.clientBuilder?.readTimeout(20L, TimeUnit.SECONDS);
        }
        val client = this.clientBuilder!!.build();
        val call: Call = client.newCall(httpRequest);
        // sync request
        val response = call.execute();
        var reponseStream: InputStream? = null;
        // Only exactly 200 is accepted. Any other code, such as 204 or 206, falls through to the
        // exception.
        if ( response.code() == 200) {
            if ( response.body() != null) {
                // read data
                val responseBody = response.body();
                // OkHttp reports -1 here when the length is unknown.
                request.c = responseBody!!.contentLength();
                // parser data
                val content_encoding = response.headers().get("Content-Encoding");
                // content is always null, so a missing header compares null with "gzip" and is
                // false. The match is case-sensitive, so "GZIP" is read unwrapped.
                if( (content_encoding ?: content).equals("gzip", false)) {
                    val stream = GZIPInputStream(responseBody.byteStream());
                    reponseStream = stream;
                } else {
                    reponseStream = responseBody!!.byteStream();
                }
                // The response is left open. The caller owns the stream, and closing it releases
                // the connection.
                return reponseStream!!;
            }
        }
        response.close();
        throw NetworkErrorException("Http response code:" + response.code());
    }
}
