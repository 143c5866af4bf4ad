// Stand-in for ExoPlayer 2 (not served): a player built on android.media.MediaPlayer. It plays the
// source's uri, loops when the source does, and draws into the surface its PlayerView hands it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    /**
     * Drops what played before and starts loading the source; playback starts once it is ready
     * when playWhenReady is set.
     */
    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playbackState = STATE_BUFFERING;
        player.setLooping(mediaSource.isLooping());
        player.setOnPreparedListener(mp -> {
            playbackState = STATE_READY;
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> playbackState = STATE_ENDED);
        player.setOnErrorListener((mp, what, extra) -> {
            playbackState = STATE_IDLE;
            return true;
        });
        try {
            player.setDataSource(context, mediaSource.getMediaItem().uri);
            if (display != null) {
                player.setDisplay(display);
            }
            player.prepareAsync();
        } catch (Exception e) {
            playbackState = STATE_IDLE;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || playbackState != STATE_READY) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && playbackState == STATE_READY && mediaPlayer.isPlaying();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        if (mediaPlayer != null && playbackState == STATE_READY) {
            mediaPlayer.stop();
        }
        playbackState = STATE_IDLE;
    }

    public void release() {
        releasePlayer();
        display = null;
    }

    /**
     * Called by PlayerView when its surface appears (a holder) or goes (null).
     */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playbackState = STATE_IDLE;
    }
}
