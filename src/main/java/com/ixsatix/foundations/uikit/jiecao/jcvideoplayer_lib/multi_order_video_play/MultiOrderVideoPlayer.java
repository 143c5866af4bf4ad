/*
 * Plays an ordered list of UrlData clips as one continuous video through a single shared instance,
 * trimming each clip to its start and end times. When the TextureView's surface becomes available,
 * a background thread creates the GL renderer, waits until it exposes a render SurfaceTexture, and
 * then notifies the listener. loadUrl prepares the wrapped player on that surface, polling every
 * 200 ms until the surface exists, or prepares it with the cover image when the url is not remote.
 * A 100 ms timer reports overall and per-clip progress, pushes the position back into the clip's
 * cut, and moves to the next clip near the cut's end. Two timelines are used: cut time, which sums
 * trimmed lengths, and raw time, which sums full durations.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsatix.foundations.sdk.core.ImageUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MultiOrderVideoPlayer implements TextureView.SurfaceTextureListener {

    private static MultiOrderVideoPlayer instance;
    private TextureView textureView;
    private ImageView coverView;
    private PlayerStateListener listener;
    private EglRenderThread renderThread;
    private playback.PlayerWrapper player = new playback.PlayerWrapper();
    /**
     * Holds UrlData entries in play order; the position at which a clip sits in this list is the
     * index used everywhere else.
     */
    private List urls = new ArrayList();
    private float volume = 1.0F;
    private final int STATE_IDLE = 0;
    private final int STATE_PLAYING = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_STOPPED = 3;
    private final int STATE_PREPARING = 4;
    /**
     * Holds one of the STATE_ constants and starts as idle; the timer reports progress only in
     * STATE_PLAYING.
     */
    private int state = 0;
    /**
     * -1 means no clip is selected; playIndex relies on this to step onto a target clip through
     * playNext.
     */
    private int index = -1;
    private Timer progressTimer;
    private ProgressTimerTask progressTask;
    /**
     * Posted and delayed work runs on the thread that created the singleton.
     */
    private Handler handler = new Handler();
    private Thread surfaceThread;
    /**
     * Maps a clip index to the number of forward seeks tried. It never holds more than one key,
     * because it is cleared whenever a different clip needs a retry.
     */
    private HashMap retryCounts = new HashMap();

    public MultiOrderVideoPlayer() {
    }

    /**
     * Re-checks every 200 ms with no limit until the render thread and its surface exist. The
     * state stays preparing in the meantime, so the timer reports nothing.
     */
    private void prepareWithRetry(final String url, final MediaPlayer.OnPreparedListener preparedListener) {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                if (MultiOrderVideoPlayer.this.renderThread != null && MultiOrderVideoPlayer.this.renderThread.getRenderSurface() != null) {
                    MultiOrderVideoPlayer.this.player.prepare(MultiOrderVideoPlayer.this.renderThread.getRenderSurface(), url, preparedListener);
                } else {
                    MultiOrderVideoPlayer.this.prepareWithRetry(url, preparedListener);
                }

            }
        }, 200L);
    }

    /**
     * With 3 clips and index 2, nextIndex is 3, so playback stops and completion is reported. The
     * listener is called without a null check here, so one must be set.
     */
    private void playNext(boolean autoPlay) {
        int nextIndex = this.index + 1;
        if (nextIndex >= this.urls.size()) {
            this.stop();
            this.listener.onCompletion();
            this.index = -1;
        } else {
            this.playUrl(nextIndex, autoPlay);
        }

    }

    /**
     * A String tag on the cover is loaded as an image path. Without a tag the bitmap is cleared
     * and a solid background colour is set; either way the cover is then shown.
     */
    private void updateCover() {
        if (this.coverView != null) {
            if (this.coverView.getTag() != null) {
                String tag = (String) this.coverView.getTag();
                this.coverView.setImageBitmap(ImageUtils2.loadBitmap(tag, 0));
            } else {
                this.coverView.setImageBitmap(null);
                this.coverView.setBackgroundColor(-16777216);
            }

            this.coverView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Index is set one before the target so that playNext lands on it. The preparing state set
     * by loadUrl is kept, so the timer runs but idles until the clip is prepared.
     */
    private void playIndex(int index, boolean autoPlay) {
        this.index = index - 1;
        this.playNext(autoPlay);
        if (this.state != STATE_PREPARING) {
            this.state = STATE_PLAYING;
        }
        // Restarting the timer cancels any earlier one, so only one progress task runs at a time.
        this.startProgressTimer();
    }

    /**
     * Calling finalize clears the render loop's running flag, which ends the loop and releases EGL
     * on that thread. The reference is dropped only if finalize did not throw.
     */
    private void releaseRenderThread() {
        if (this.renderThread != null) {
            try {
                this.renderThread.finalize();
                this.renderThread = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    // Scales the video so it covers the view, centred.
    private void adjustVideoLayout(int videoWidth, int videoHeight) {
        if (renderThread == null) return;
        ViewGroup.LayoutParams layoutParams = this.textureView.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        // With layout params of 1080x1920 and a 1920x1080 video, scale is max(0.5625,
        // 1.778)=1.778. That gives 3413x1920 at offset (-1166, 0), so the sides are cropped.
        float scale = Math.max((float) width / (float) videoWidth, (float) height / (float) videoHeight);
        int scaledWidth = Math.round((float) videoWidth * scale);
        int scaledHeight = Math.round((float) videoHeight * scale);
        int offsetX = (width - scaledWidth) / 2;
        int offsetY = (height - scaledHeight) / 2;
        this.renderThread.setViewport(offsetX, offsetY, scaledWidth, scaledHeight);
    }

    // Seeks forward (at most 3 tries) while before the clip start; moves on when the clip end is reached.
    private void checkSeekRetry() {
        final int current = this.index;
        if (current >= 0 && current < this.urls.size()) {
            UrlData data = (UrlData) this.urls.get(current);
            int position = this.player.getPosition();
            if (position < data.mStartTime) {
                // A retry on a new clip discards the counts kept for the previous clip.
                if (!this.retryCounts.containsKey(current)) {
                    this.retryCounts.clear();
                }

                Object previous = this.retryCounts.get(current);
                int retries = 1;
                if (previous != null) {
                    retries += (Integer) previous;
                }

                this.retryCounts.put(current, retries);
                if (retries <= 3) {
                    // With mStartTime 5000, the three tries seek to 6000, 7000 and 8000; after
                    // that the position is left as it is.
                    this.player.seekTo(data.mStartTime + retries * 1000);
                }
            } else if (position >= data.mEndTime - 100) {
                // Posted to the handler thread, because this runs on the timer thread. The index
                // check drops posts from earlier ticks once the clip has already changed.
                this.handler.post(new Runnable() {
                    public void run() {
                        if (MultiOrderVideoPlayer.this.index == current) {
                            MultiOrderVideoPlayer.this.playNext(true);
                        }
                    }
                });
            }
        }

    }

    public static MultiOrderVideoPlayer getInstance() {
        if (instance == null) {
            instance = new MultiOrderVideoPlayer();
        }

        return instance;
    }

    /**
     * index must be within urls, otherwise get throws.
     */
    private void playUrl(int index, boolean autoPlay) {
        this.index = index;
        UrlData data = (UrlData) this.urls.get(index);
        loadUrl(data.mUrl, data.mStartTime, data.mDuration, this.volume, autoPlay);
    }

    /**
     * Sets the state to preparing. Once the clip is prepared, the listener seeks to startTime,
     * applies the volume, and either starts playback or marks it paused, then fits the viewport to
     * the video size.
     */
    private void loadUrl(String url, final int startTime, int duration, final float volume, final boolean autoPlay) {
        this.state = 4;
        MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                player.seekTo(startTime);
                float playerVolume = volume;
                player.setVolume(playerVolume, playerVolume);
                if (autoPlay) {
                    player.start();
                    state = STATE_PLAYING;
                } else {
                    state = STATE_PAUSED;
                }

                adjustVideoLayout(player.getVideoWidth(), player.getVideoHeight());
            }
        };
        // Remote urls play on the GL render surface with the cover hidden. Any other url is
        // prepared with the cover view, which stays shown.
        if (ImageUtils2.isRemoteUrl(url)) {
            this.coverView.setVisibility(View.INVISIBLE);
            if (this.renderThread != null && this.renderThread.getRenderSurface() != null) {
                this.player.prepare(this.renderThread.getRenderSurface(), url, preparedListener);
            } else {
                this.prepareWithRetry(url, preparedListener);
            }
        } else {
            this.coverView.setVisibility(View.VISIBLE);
            this.player.prepareWithCover(this.coverView, url, duration, preparedListener);
        }

    }

    /**
     * With cuts of 4000, 6000 and 5000 and progress 0.5, target is 7500. It is not covered by clip
     * 0 (elapsed becomes 4000) but is covered by clip 1, so the seek lands at clip 1's start plus
     * 3500. A target exactly at a clip's end selects that clip rather than the next.
     */
    public void seekToProgress(float iProgress) {
        int target = Math.round((float) this.getCutDuration2() * iProgress);
        int targetIndex = 0;
        int elapsed = 0;
        for (int i = 0; i < this.urls.size(); i++) {
            if (target <= elapsed + ((UrlData) this.urls.get(i)).getCutDuration()) {
                targetIndex = i;
                break;
            }
            elapsed += ((UrlData) this.urls.get(i)).getCutDuration();
        }
        // A different clip is loaded and played from its start; only within the current clip does
        // the seek keep the offset.
        if (targetIndex != this.index) {
            this.playIndex(targetIndex, true);
        } else {
            int seekPosition = ((UrlData) this.urls.get(targetIndex)).mStartTime + target - elapsed;
            this.player.seekTo(seekPosition);
        }

    }

    public void setCoverView(ImageView coverView) {
        this.coverView = coverView;
    }

    public void setListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Stores the volume on the player, on every clip and for later loads; any exception is
     * ignored.
     */
    public void setVolume(float volume) {
        try {
            this.volume = volume;
            Iterator iterator = this.urls.iterator();

            while (iterator.hasNext()) {
                UrlData data = (UrlData) iterator.next();
                data.mVolume = volume;
            }

            this.player.setVolume(volume);
        } catch (Exception e) {
        }

    }

    public void startProgressTimer() {
        this.cancelTimers();
        this.progressTimer = new Timer();
        this.progressTask = new ProgressTimerTask();
        // The first tick runs at once and then every 100 ms on the Timer's own thread.
        this.progressTimer.schedule(this.progressTask, 0L, 100L);
    }

    public void stop() {
        this.player.stop();
        // STATE_STOPPED; index returns to -1 and the cover is shown again.
        this.state = 3;
        this.index = -1;
        this.updateCover();
    }

    public void cancelTimers() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }

        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }

    }

    /**
     * With cuts of 4000 and 6000, index 1, start 2000 and player position 3500, the result is 4000
     * + 1500 = 5500. With index -1 the result is 0.
     */
    public int getCutCurrentPosition() {
        int total = 0;

        int i;
        for (i = 0; i < this.index; ++i) {
            total += ((UrlData) this.urls.get(i)).getCutDuration();
        }

        return this.index >= 0 && this.index < this.urls.size() ? total + (this.player.getPosition() - ((UrlData) this.urls.get(this.index)).mStartTime) : total;
    }

    public int getCutDuration2() {
        int total = 0;

        UrlData data;
        for (Iterator iterator = this.urls.iterator(); iterator.hasNext(); total += data.getCutDuration()) {
            data = (UrlData) iterator.next();
        }

        return total;
    }

    /**
     * Raw time: full durations of the earlier clips plus the player position, which still includes
     * the current clip's trimmed head.
     */
    public int getCurrentPosition() {
        int total = 0;

        int i;
        for (i = 0; i < this.index; ++i) {
            total += ((UrlData) this.urls.get(i)).mDuration;
        }

        return total + this.player.getPosition();
    }

    public int getUrlCount() {
        return this.urls.size();
    }

    public float getVolume() {
        return this.volume;
    }

    public boolean isPaused() {
        return this.state == 2;
    }

    public boolean isPlaying() {
        return this.state == 1;
    }

    public void pause() {
        this.player.pause();
        this.state = 2;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        // The listener's onStart is called first; onPrepared2 follows from the background thread
        // once the render surface exists or the wait is abandoned.
        if (this.listener != null) {
            this.listener.onStart();
        }

        this.surfaceThread = new Thread(new Runnable() {
            public void run() {
                final EglRenderThread renderer = new ExternalTextureRenderer(MultiOrderVideoPlayer.this.textureView.getContext(), surfaceTexture, width, height);
                MultiOrderVideoPlayer.this.renderThread = renderer;

                // Polls every 100 ms. It also stops when renderThread no longer refers to this
                // renderer, for example after the surface is destroyed, and onPrepared2 is still
                // sent in that case.
                while (MultiOrderVideoPlayer.this.renderThread == renderer && renderer.getRenderSurface() == null) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                MultiOrderVideoPlayer.this.surfaceThread = null;
                if (MultiOrderVideoPlayer.this.listener != null) {
                    MultiOrderVideoPlayer.this.listener.onPrepared2();
                }

            }
        });
        this.surfaceThread.start();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The renderer is released before stopping, and returning true lets the TextureView
        // release the SurfaceTexture itself.
        this.releaseRenderThread();
        this.stop();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Runs on the Timer thread and reports only while playing and while a listener is set. Overall
     * progress is capped at 1. Per-clip progress is the raw position divided by the raw clip
     * duration, and an IllegalStateException from these calls skips the tick.
     */
    class ProgressTimerTask extends TimerTask {
        ProgressTimerTask() {
        }

        @Override
        public void run() {
            try {
                if (MultiOrderVideoPlayer.this.isPlaying()) {
                    if (MultiOrderVideoPlayer.this.listener != null) {
                        float progress = (float) MultiOrderVideoPlayer.this.getCutCurrentPosition() / (float) MultiOrderVideoPlayer.this.getCutDuration2();
                        MultiOrderVideoPlayer.this.listener.onProgress(Math.min(1.0F, progress));
                        float clipProgress = (float) MultiOrderVideoPlayer.this.player.getPosition() / (float) MultiOrderVideoPlayer.this.player.getDuration();
                        MultiOrderVideoPlayer.this.listener.onPositionChanged(MultiOrderVideoPlayer.this.index, clipProgress);
                        MultiOrderVideoPlayer.this.checkSeekRetry();
                    }
                }
            } catch (IllegalStateException e) {
            }

        }
    }

    /**
     * Callbacks can arrive off the main thread, from the timer or from the surface-waiting thread,
     * so implementations must hand UI work to the main thread.
     */
    public interface PlayerStateListener {
        void onPositionChanged(int index, float progress);

        void onStart();

        void onPrepared2();

        void onCompletion();

        void onProgress(float progress);
    }

}
