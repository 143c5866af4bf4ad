package com.ixsatix.foundations.scanner;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.Closeable;
import java.io.IOException;

/**
 * Plays a beep from a raw resource. close() must be called to release the player.
 */
public class BeepManager implements MediaPlayer.OnErrorListener, Closeable {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    // 提示音的资源
    private int rawResourceId;

    public BeepManager(Context context) {
        // Resource id 0 disables the beep, because playBeep requires an id above zero.
        this(context, 0);
    }

    public BeepManager(Context context, int rawResourceId) {
        this.context = context;
        this.mediaPlayer = null;
        setRawResourceId(rawResourceId);
    }

    private MediaPlayer createMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(rawResourceId);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(),
                        file.getLength());
            } finally {
                // The descriptor is closed once handed over, even if setDataSource throws.
                file.close();
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.prepare();
        } catch (IOException exception) {
            // On IOException the player is released and null is returned. Other exceptions
            // propagate.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        return mediaPlayer;
    }

    private static boolean isRingerModeNormal(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setRawResourceId(int rawResourceId) {
        this.rawResourceId = rawResourceId;
        updatePlayer();
    }

    synchronized void updatePlayer() {
        // The ringer mode may have changed, so recheck
        playBeep = isRingerModeNormal(context) && rawResourceId > 0;
        if (playBeep) {
            mediaPlayer = createMediaPlayer(context);
        }
        vibrate = false;
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // A dead media server keeps the current player. Returning true marks every error handled.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // possibly media player error, so release and recreate
            close();
            updatePlayer();
        }
        return true;
    }
}
