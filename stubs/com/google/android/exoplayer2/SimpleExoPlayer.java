// Stands in for ExoPlayer 2's SimpleExoPlayer; ExoPlayer is not served by the registry here.
// Plays a progressive source through the platform MediaPlayer (with the HTTP factory's headers)
// onto the surface of the PlayerView it is attached to, and reports READY / errors to listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady = true;
    private boolean prepared;
    private int repeatMode;

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void prepare(ProgressiveMediaSource mediaSource) {
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            for (EventListener listener : listeners) {
                // Only READY and ENDED ever reach listeners in this stub, never IDLE or BUFFERING,
                // unlike ExoPlayer, which reports each change of playback state.
                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
            }
        });
        player.setOnCompletionListener(mp -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, STATE_ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            notifyError(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra, null));
            return true;
        });
        try {
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setLooping(repeatMode != 0);
            player.setDataSource(context, mediaSource.mediaItem.uri, mediaSource.requestHeaders());
            player.prepareAsync();
        } catch (Exception e) {
            notifyError(new ExoPlaybackException(e.getMessage(), e));
        }
    }

    private void notifyError(ExoPlaybackException error) {
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** 0 plays once; any other mode (one, all) loops the single source. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != 0);
        }
    }

    /**
     * The reset argument is ignored here, so the media and position stay; in ExoPlayer, stop(true)
     * also clears the media source and resets the position.
     */
    public void stop(boolean reset) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public void release() {
        releasePlayer();
        listeners.clear();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
