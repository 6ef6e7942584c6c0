// Stands in for ExoPlayer 2's DataSource; ExoPlayer is not served by the registry here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
