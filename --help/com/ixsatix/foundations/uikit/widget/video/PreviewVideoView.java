package com.ixsatix.foundations.uikit.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 自定义VideoView
 */

public class PreviewVideoView extends TextureView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so onCompletion is also called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Playback starts as soon as preparation ends. An IllegalStateException is printed and
     * swallowed, leaving playback stopped.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            try {
                mp.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * pausePlayback and startPlayback do nothing while mediaPlayer is null.
     */
    public void pausePlayback(){
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void startPlayback(){
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

}
