// Stands in for ExoPlayer 2's DefaultDataSourceFactory; ExoPlayer is not served by the registry
// here. Local URIs need no factory; remote ones take the wrapped HTTP factory's headers.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this(context, null, new DefaultHttpDataSource.Factory().setUserAgent(userAgent));
    }

    public Map<String, String> requestHeaders() {
        if (baseDataSourceFactory instanceof DefaultHttpDataSource.Factory) {
            return ((DefaultHttpDataSource.Factory) baseDataSourceFactory).requestHeaders();
        }
        return Collections.emptyMap();
    }
}
