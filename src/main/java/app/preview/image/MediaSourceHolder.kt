/*
 * Holds one lazily built HTTP data source factory for streaming video. The first read of factory
 * runs FactoryInitializer, which merges the endpoint and passport headers and sets the user agent,
 * 8-second connect and read timeouts and cross-protocol redirects. Every later read returns that
 * same instance.
 */
package app.preview.image

import app.network2.GenericRequestBuilder
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import java.util.LinkedHashMap

object MediaSourceHolder {
    val factory = lazy(FactoryInitializer)

    // HTTP data source factory carrying the request and passport headers, built on first use
    object FactoryInitializer : () -> DefaultHttpDataSource.Factory {
        override operator fun invoke(): DefaultHttpDataSource.Factory {
            val endPointHeaders: Map<String, String> = GenericRequestBuilder.getInstance().buildHeaders()
            val passportHeaders: Map<String, String> = GenericRequestBuilder.getPassportHeaders()
            val headers = LinkedHashMap<String, String>()
            headers.putAll(endPointHeaders)
            // Passport headers are added second, so on a duplicate key they replace the endpoint
            // value.
            headers.putAll(passportHeaders)
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            dataSourceFactory.setUserAgent(GenericRequestBuilder.getUserAgent())
            dataSourceFactory.setConnectTimeoutMs(8000)
            dataSourceFactory.setReadTimeoutMs(8000)
            dataSourceFactory.setAllowCrossProtocolRedirects(true)
            dataSourceFactory.setDefaultRequestProperties(headers)
            return dataSourceFactory
        }
    }
}
