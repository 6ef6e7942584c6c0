package synorio.repo

import android.accounts.NetworkErrorException
import android.util.Log
import o.k.c.k_2
import v.a0
import v.e
import v.r_2
import v.u_2
import v.v_2
import v.w_2
import v.z
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/**
 * Opens a blocking HTTP call for a request and hands back the body stream, which the caller must
 * close.
 */
class HttpStreamFetcher : o.t.a.o.a.v.m.a {

    private var clientBuilder: w_2.b? = null;

    class PostRequest(method: String, url: String) : o.t.a.o.a.v.b (method,url){
        var body: v_2? = null
    }

    @Throws(Exception::class)
    override fun a(request: o.t.a.o.a.v.b): InputStream {
        val requestBuilder = z.a();
        requestBuilder.a(request.a);
        if (!request.d.isEmpty()) {
            val converHeaders = request.d;
            val headers = r_2.a();
            if (converHeaders != null) {
                for (entry in converHeaders.entries) {
                    headers.a(entry.key, entry.value);
                    Log.d("http"," header === ==== "+converHeaders[""])
                }
            }
            // copy the collected name/value pairs into a fresh headers builder
            val okheaders = r_2.a();
            // The new builder receives every name/value pair collected above, in the same order.
            Collections.addAll(okheaders.a_4, *headers.a_4.toTypedArray());
            requestBuilder.c = okheaders
        }
        // GET sends no body. A PostRequest sends its own body, which may be null. Any other method
        // gets a body only when the request's e map is non-empty; that map is serialized to JSON
        // and tagged with the media type in f.
        if(request.b == "GET") {
            requestBuilder.a("GET",null);
        } else if( request is PostRequest ) {
            requestBuilder.a("POST", request.body);
        } else if (!request.e.isEmpty()) {
            val method = request.b;
            val json = request.f;
            val gson = k_2();
            val jsonStr = gson.a(request.e);
            requestBuilder.a(
                method, a0.create(
                    u_2.a(json), jsonStr
                )
            )
        }
        val  httpRequest= requestBuilder.a();
        val content: String? = null
        // The builder and its 20-second timeouts are set up once and reused. A new client is still
        // built from it on every call.
        if( this.clientBuilder == null) {
            this.clientBuilder = w_2.b();
            this.clientBuilder?.b(20L, TimeUnit.SECONDS);
            this.clientBuilder?.c(20L, TimeUnit.SECONDS);
        }
        val client = w_2(this.clientBuilder!!);
        val call: e = client.a(httpRequest);
        // sync request
        val response = call.execute();
        var reponseStream: InputStream? = null;
        // Only status 200 with a body returns a stream. Every other outcome throws
        // NetworkErrorException carrying the status code.
        if ( response.c == 200) {
            if ( response.g != null) {
                // read data
                val responseBody = response.g;
                request.c = responseBody!!.b();
                // parser data
                val content_encoding = response.f.a("Content-Encoding");
                // content is always null, so a missing header compares as false and the raw body
                // is used.
                if( (content_encoding ?: content).equals("gzip", false)) {
                    val stream = GZIPInputStream(responseBody.a());
                    reponseStream = stream;
                } else {
                    reponseStream = responseBody!!.a();
                }
                return reponseStream;
            }
        }
        throw NetworkErrorException("Http response code:" + response.c);
    }
}
