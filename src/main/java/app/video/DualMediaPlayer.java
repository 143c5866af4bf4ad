/*
 * Prepares two MediaPlayers at once, each rendering into its own SurfaceTexture. play releases
 * both current players, creates fresh ones, and prepares the second and then the first
 * asynchronously with the same OnPreparedListener. That listener therefore fires once for each
 * player that prepares.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

public class DualMediaPlayer {
    private MediaPlayer firstPlayer = new MediaPlayer();

    private MediaPlayer secondPlayer = new MediaPlayer();

    public void play(SurfaceTexture firstSurfaceTexture, SurfaceTexture secondSurfaceTexture, String firstUri, String secondUri, MediaPlayer.OnPreparedListener listener) {
        // The field initializers create both players, so the first call to play also has objects
        // to release.
        release();
        secondPlayer = new MediaPlayer();
        prepare(secondPlayer, secondSurfaceTexture, secondUri, listener);
        firstPlayer = new MediaPlayer();
        prepare(firstPlayer, firstSurfaceTexture, firstUri, listener);
    }

    private void prepare(MediaPlayer player, SurfaceTexture surfaceTexture, String uri, MediaPlayer.OnPreparedListener listener) {
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.setOnPreparedListener(listener);
            if (surfaceTexture != null) {
                Surface surface = new Surface(surfaceTexture);
                player.setSurface(surface);
                surface.release();
            }
            player.setDataSource(uri);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放两个播放器
     */
    public void release() {
        firstPlayer.release();
        secondPlayer.release();
    }
}
