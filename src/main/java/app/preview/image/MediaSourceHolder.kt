package app.preview.image

import app.network2.GenericRequestBuilder
import o.k.a.a.b3.s_2
import o.t.a.i.l.d
import java.util.LinkedHashMap

object MediaSourceHolder {
    /**
     * Built once on first access and shared by every video scene, so header values are taken at
     * that moment.
     */
    val factory = d.a(FactoryInitializer)

    // HTTP data source factory carrying the request and passport headers, built on first use
    object FactoryInitializer : () -> s_2.b {
        override operator fun invoke(): s_2.b {
            val endPointHeaders: Map<String, String> = GenericRequestBuilder.getInstance().buildHeaders()
            val passportHeaders: Map<String, String> = GenericRequestBuilder.getPassportHeaders()
            // Passport headers are added last, so they replace endpoint headers with the same
            // name.
            val headers = LinkedHashMap<String, String>()
            headers.putAll(endPointHeaders)
            headers.putAll(passportHeaders)
            val dataSourceFactory = s_2.b()
            dataSourceFactory.b = GenericRequestBuilder.getUserAgent()
            // 8000 and 8000 are passed as the two timeout values of the data source factory, in
            // milliseconds.
            dataSourceFactory.c = 8000
            dataSourceFactory.d = 8000
            dataSourceFactory.e = true
            dataSourceFactory.a.a(headers)
            return dataSourceFactory
        }
    }
}
