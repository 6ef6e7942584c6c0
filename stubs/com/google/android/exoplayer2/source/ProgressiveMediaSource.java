// Stands in for ExoPlayer 2's ProgressiveMediaSource; ExoPlayer is not served by the registry here.
// Holds the media item and the data source factory whose HTTP headers the player sends.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Collections;
import java.util.Map;

public final class ProgressiveMediaSource {
    public final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;

    private ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Map<String, String> requestHeaders() {
        if (dataSourceFactory instanceof DefaultDataSourceFactory) {
            return ((DefaultDataSourceFactory) dataSourceFactory).requestHeaders();
        }
        return Collections.emptyMap();
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
