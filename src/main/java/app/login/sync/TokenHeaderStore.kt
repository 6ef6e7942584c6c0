package app.login.sync

/**
 * Token headers per host: TokenInterceptor saves those a response brings and adds them to the
 * next request to the same host; AccountInitializer hands the passport host's to
 * GenericRequestBuilder.
 */
object TokenHeaderStore {
    private val headersByHost = HashMap<String, Map<String, String>>()

    @JvmStatic
    @Synchronized
    fun getHeaders(host: String): Map<String, String>? = headersByHost[host]

    /** Replaces the host's stored headers; null or empty drops them. */
    @JvmStatic
    @Synchronized
    fun putHeaders(host: String, headers: Map<String, String>?) {
        if (headers.isNullOrEmpty()) headersByHost.remove(host) else headersByHost[host] = HashMap(headers)
    }
}
