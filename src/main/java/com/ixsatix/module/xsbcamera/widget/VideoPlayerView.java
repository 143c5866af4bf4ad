/*
 * Shows a VideoView that fills this FrameLayout and reports its playback to an optional Callback.
 * onPrepared, onCompletion and onError come from the VideoView's listeners. onStarted, onPaused
 * and onStopped fire at once when play, pause or release is called, which can be before playback
 * actually changes. Looping is read from the field when the media is prepared, and autoPlay
 * decides whether setSource starts playback itself.
 */
package com.ixsatix.module.xsbcamera.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 录像结束后循环播放录好的视频; the smart erase panel plays its clip here too, paused, sought and
 * followed through the callback.
 */
public class VideoPlayerView extends FrameLayout {

    /** What the player reports: prepared, started, paused, finished, stopped, or failed. */
    public interface Callback {
        void onStarted(VideoPlayerView view);

        void onCompletion(VideoPlayerView view);

        void onPaused(VideoPlayerView view);

        void onBufferingUpdate(int percent);

        void onPrepared(VideoPlayerView view);

        void onStopped(VideoPlayerView view);

        void onError(VideoPlayerView view, Exception e);
    }

    private VideoView videoView;
    private boolean loop = true;
    private boolean autoPlay = true;
    private Callback callback;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(player -> {
            // setLoop only takes effect if it is called before the source prepares, because
            // looping is applied here.
            player.setLooping(loop);
            if (callback != null) {
                callback.onPrepared(this);
            }
        });
        videoView.setOnCompletionListener(player -> {
            if (callback != null) {
                callback.onCompletion(this);
            }
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            if (callback != null) {
                callback.onError(this, new Exception("media error " + what + ", " + extra));
            }
            // Returning true marks the error as handled, so VideoView shows no default error
            // dialog and does not go on to call the completion listener.
            return true;
        });
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Whether setSource starts playing at once (it does unless turned off). */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSource(Uri uri) {
        videoView.setVideoURI(uri);
        if (autoPlay) {
            // VideoView postpones a start that comes before prepare until the media is ready, so
            // calling play right after setVideoURI still starts playback.
            play();
        }
    }

    public void play() {
        videoView.start();
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        videoView.pause();
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** The position in milliseconds. */
    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void release() {
        // stopPlayback releases the underlying player, so playing again needs a new setSource.
        videoView.stopPlayback();
        if (callback != null) {
            callback.onStopped(this);
        }
    }
}
