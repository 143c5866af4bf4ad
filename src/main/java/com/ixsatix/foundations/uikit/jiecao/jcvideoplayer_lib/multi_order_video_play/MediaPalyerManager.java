/*
 * Plays an ordered list of clips one after another on a shared TextureView and ImageView: videos
 * render through a surface texture, while other URLs are shown in the ImageView for a given
 * duration, and each clip may be trimmed to a start/end window. playIndex hands a clip to prepare,
 * which gives it to ImageVideoMediaPlayer and, on prepare, seeks to the trim start. A Timer-driven
 * ProgressTask then reports progress every 100 ms and calls checkPlaybackRange, which holds
 * playback inside the window and posts playNext at its end. urlList, currentIndex and playState
 * are read by UI calls, the timer thread and the surface-preparation thread; only seekRetryCounts
 * is synchronized. setTextureView and setImageView must be called before adding URLs, because
 * layout and preview dereference both views.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsatix.foundations.sdk.core.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPalyerManager implements TextureView.SurfaceTextureListener {

    /**
     * Values for playState; statePreparing lasts from prepare until its OnPreparedListener sets
     * playing or paused.
     */
    private final int stateIdle = 0;
    private final int statePlaying = 1;
    private final int statePaused = 2;
    private final int stateStopped = 3;
    private final int statePreparing = 4;
    /**
     * Created lazily by instance() and dropped by destroy().
     */
    private static MediaPalyerManager instance;
    private Timer progressTimer;
    private TextureView textureView;
    private ImageView imageView;
    private ImageVideoMediaPlayer mediaPlayer = new ImageVideoMediaPlayer();
    private List<UrlData> urlList = new ArrayList<>();
    private float volume = 1.0f;
    private int playState = stateIdle;
    /**
     * -1 means no clip is active; playNext adds one, so from -1 it starts at clip 0.
     */
    private int currentIndex = -1;
    private ReportObserver observer;
    /**
     * Bound to the looper of the thread that first calls instance(); playNext runs there when
     * posted from the timer thread.
     */
    private Handler handler = new Handler();
    private VideoSurfaceHolder videoSurface;
    /**
     * Non-null while the surface holder is being built; start() ignores calls during that time.
     */
    private Thread prepareThread;
    private ProgressTask progressTask;

    /**
     * Seek-back attempts for the clip being checked, keyed by index; it holds at most one key
     * because a new index clears it.
     */
    private HashMap<Integer, Integer> seekRetryCounts = new HashMap<>();

    public static MediaPalyerManager instance() {

        if (MediaPalyerManager.instance == null) {

            MediaPalyerManager.instance = new MediaPalyerManager();
        }

        return MediaPalyerManager.instance;
    }

    /**
     * Fits both views inside the parent at the first clip's aspect ratio and centres them. For a
     * 1080x1920 parent and a 1920x1080 clip, min(0.5625, 1.78) = 0.5625 gives 1080x608.
     */
    private void refreshLayout() {

        if (urlList.size() == 0) {

            return;
        }

        UrlData data = urlList.get(0);
        int parentWidth, parentHeight;

        // A detached view has no parent size, so the view's own size is used instead.
        if (textureView.getParent() == null) {

            parentWidth = textureView.getWidth();
            parentHeight = textureView.getHeight();
        } else {

            parentWidth = ((View) textureView.getParent()).getWidth();
            parentHeight = ((View) textureView.getParent()).getHeight();
        }

        int textureViewWidth = textureView.getWidth();
        int textureViewHeight = textureView.getHeight();
        int videoWidth = data.mWidth;
        int videoHeight = data.mHeight;

        float videoRatio = videoWidth / (float) videoHeight;
        float viewRatio = textureViewWidth / (float) textureViewHeight;

        // The exact float match skips relayout when the view already has the clip's shape.
        if (videoRatio == viewRatio) {

            return;
        }

        float ratio = Math.min(parentWidth / (float) videoWidth, parentHeight / (float) videoHeight);
        int newWidth = Math.round(data.mWidth * ratio);
        int newHeight = Math.round(data.mHeight * ratio);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureView.getLayoutParams();

        params.width = newWidth;
        params.height = newHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);

        updateTextureSize(data.mWidth, data.mHeight);

    }

    /**
     * Centre-crops the video inside the view's layout size. For a 1080x608 view and a 1920x1080
     * video, max(0.5625, 0.563) scales to 1081x608, and the offset (1080-1081)/2 rounds to 0.
     */
    private void updateTextureSize(int videoWidth, int videoHeight) {

        if (videoSurface == null) {

            return;
        }

        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        int viewWidth = layoutParams.width;
        int viewHeight = layoutParams.height;

        float ratio = Math.max(viewWidth / (float) videoWidth, viewHeight / (float) videoHeight);
        int newWidth = Math.round(videoWidth * ratio);
        int newHeight = Math.round(videoHeight * ratio);
        int x = (viewWidth - newWidth) / 2;
        int y = (viewHeight - newHeight) / 2;

        videoSurface.setSurfaceWH(x, y, newWidth, newHeight);
    }

    /**
     * Runs on the timer thread. A clip that plays before its trim start is pushed forward, and one
     * that reaches its trim end moves playback to the next clip.
     */
    private void checkPlaybackRange() {

        // The index is captured once so the posted runnable can tell whether playback has already
        // moved on.
        final int index = currentIndex;

        if (index < 0 || index >= urlList.size()) {

            return;
        }

        UrlData data = urlList.get(index);
        int position = mediaPlayer.getCurrentTime();

        if (position < data.mStartTime) {

            // Each retry seeks one more second past the start. With start 5000, tries land at
            // 6000, 7000 and 8000, and a fourth is skipped.
            int count = 1;

            synchronized (seekRetryCounts) {

                // A new index clears old counts, so each clip gets its own three tries.
                if (!seekRetryCounts.containsKey(index)) {

                    seekRetryCounts.clear();
                }

                Object value = seekRetryCounts.get(index);

                if (value != null) {

                    count += seekRetryCounts.get(index);
                }

                seekRetryCounts.put(index, count);
            }

            if (count > 3) {

                return;
            }

            mediaPlayer.seekTo(data.mStartTime +  count * 1000);

        } else if (position >= data.mEndTime - 100) {

            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Skips the advance if a later tick or a user call has already changed the
                    // clip.
                    if (currentIndex == index) {

                        playNext(true);
                    }
                }
            });

        }
    }

    private void hideImageView() {

        if (imageView.getVisibility() == ImageView.VISIBLE) {

            imageView.setVisibility(ImageView.INVISIBLE);
        }
    }

    /**
     * currentIndex is set before prepare so progress and range checks refer to the new clip.
     */
    private void playIndex(int index, boolean play) {

        currentIndex = index;
        UrlData data = urlList.get(index);
        prepare(data.mUrl, data.mStartTime, data.mDuration, volume, play);
    }

    /**
     * Videos, as judged by MediaUtils.isVideoFileType, go to the surface texture; any other URL is
     * shown in the ImageView, and duration tells the player how long to hold it.
     */
    private void prepare(final String url, final int startTime, final int duration, final float volume, final boolean autoPlay) {

        playState = statePreparing;
        final MediaPlayer.OnPreparedListener listener =  new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Starts each clip at its trim start and reapplies the stored volume, then resizes
                // the texture from the real video size.
                mp.seekTo(startTime);
                mp.setVolume(volume, volume);

                if (autoPlay) {

                    mp.start();
                    playState = statePlaying;
                } else {

                    playState = statePaused;
                }

                updateTextureSize(mp.getVideoWidth(), mp.getVideoHeight());
            }
        };

        if (MediaUtils.isVideoFileType(url)) {

            imageView.setVisibility(ImageView.INVISIBLE);

            // With no texture yet, preparation is queued until the surface-preparation thread
            // provides one.
            if (videoSurface == null || videoSurface.getVideoTexture() == null) {

                prepareDelayed(url, listener);
            } else {

                mediaPlayer.prepareMediaPlayer(videoSurface.getVideoTexture(), url, listener);
            }
        } else {

            imageView.setVisibility(ImageView.VISIBLE);
            mediaPlayer.prepareMediaPlayer(imageView, url, duration, listener);
        }
    }

    // Retries every 200 ms until the video surface texture is ready.
    private void prepareDelayed(final String url, final MediaPlayer.OnPreparedListener listener) {

        // Runs on the handler's thread and re-posts itself for as long as the texture stays null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (videoSurface == null || videoSurface.getVideoTexture() == null) {

                    prepareDelayed(url, listener);
                } else {

                    mediaPlayer.prepareMediaPlayer(videoSurface.getVideoTexture(), url, listener);
                }
            }
        }, 200);
    }

    /**
     * Past the last clip it stops, shows the preview and fires onPlayComplete.
     */
    private void playNext(boolean autoPlay) {

        int nextIndex = currentIndex + 1;

        if (nextIndex >= urlList.size()) {

            stop();

            if (observer != null) {

                observer.onPlayComplete();
            }

            currentIndex = -1;
        } else {

            playIndex(nextIndex, autoPlay);
        }
    }

    /**
     * The tag holds the first clip's URL (see updateImageTag), so the preview is that clip's first
     * frame; without a tag the view turns black.
     */
    private void showPreview() {

        if (imageView == null) {

            return;
        }

        if (imageView.getTag() != null) {

            String videoUrl = (String) imageView.getTag();
            imageView.setImageBitmap(MediaUtils.getJiecaoVideoPreviewImage(videoUrl, 0));
        } else {

            imageView.setImageBitmap(null);
            imageView.setBackgroundColor(Color.BLACK);
        }

        imageView.setVisibility(ImageView.VISIBLE);
    }

    private void startIndex(int index, boolean autoPlay) {

        // Stepping back one lets playNext land on index and reuse its end-of-list handling.
        currentIndex = index - 1;
        playNext(autoPlay);
        // After prepare the state stays statePreparing, so the OnPreparedListener decides between
        // playing and paused.
        if (playState != statePreparing) {
            playState = statePlaying;
        }
        startProgressTimer();
    }

    private void releaseSurface() {

        if (videoSurface != null) {

            try {

                // Nulling videoSurface also ends the polling loop in onSurfaceTextureAvailable,
                // since that loop runs only while videoSurface is its own holder.
                videoSurface.finalize();
                videoSurface = null;
            } catch (Throwable e) {

                e.printStackTrace();
            }
        }
    }

    private void updateImageTag() {

        if (urlList.size() > 0) {

            // The first clip's URL is what showPreview loads.
            UrlData data = urlList.get(0);
            imageView.setTag(data.mUrl);
        } else {

            imageView.setTag(null);
        }
    }

    // 外部能调用的方法
    public void addUrl(String url, int duration/*单位毫秒*/) {

        // Appends a clip; only the first clip sets the layout and the preview.
        urlList.add(new UrlData(url, duration));
        refreshLayout();

        if (urlList.size() == 1) {

            updateImageTag();
            showPreview();
        }
    }

    public void cancelProgressTimer() {

        // Both the Timer and its task are cleared, so repeat calls do nothing.
        if (progressTimer != null) {

            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {

            progressTask.cancel();
            progressTask = null;
        }
    }

    public void changeUrl(int index, String newUrl, int duration) {

        // List.remove throws for an out-of-range index; a clip that is playing is not re-prepared.
        urlList.remove(index);
        urlList.add(index, new UrlData(newUrl, duration));
        refreshLayout();

        if (index == 0) {

            updateImageTag();
        }
    }

    public void destroy() {

        // Only the singleton reference is dropped; this object's player, timer and surface stay as
        // they are.
        instance = null;
    }

    /**
     * Sums the cut durations of earlier clips and adds the offset from the trim start. With cuts
     * 3000 and 4000, clip 1 active and the player at 6500 with start 5000, it returns 3000+1500 =
     * 4500.
     */
    public int getCutCurrentPosition() {

        int past = 0;

        for (int i = 0; i < currentIndex; i++) {

            UrlData data = urlList.get(i);
            past += data.getCutDuration();
        }

        if (currentIndex >= 0 && currentIndex < urlList.size()) {

            UrlData data = urlList.get(currentIndex);
            int position = mediaPlayer.getCurrentTime();
            position = position - data.mStartTime;
            past += position;
        }

        return past;
    }

    public int getCutDuration() {

        int result = 0;

        for (UrlData e : urlList) {

            result += e.getCutDuration();
        }

        return result;
    }

    /**
     * Untrimmed counterpart: earlier clips count with their full mDuration, plus raw player time.
     */
    public int getTotalCurrentPosition() {

        int result = 0;

        for (int i = 0; i < currentIndex; i++) {

            result += urlList.get(i).mDuration;
        }

        result += mediaPlayer.getCurrentTime();

        return result;
    }

    public int getUriCount() {

        return urlList.size();
    }

    /**
     * A time on a boundary belongs to the earlier clip: with a first cut of 3000, time 3000
     * returns the first URL. Times past the total return null.
     */
    public String getUrlByTime(int time/*毫秒*/) {

        int past = 0;

        for (UrlData data : urlList) {

            past += data.getCutDuration();

            if (time <= past) {

                return data.mUrl;
            }
        }

        return null;
    }

    public UrlData getUrlData(int index) {

        if (index < 0 || index >= urlList.size()) {

            return null;
        }

        return urlList.get(index);
    }

    public float getVolume() {

        return volume;
    }

    public boolean isPause() {

        return playState == statePaused;
    }

    public boolean isPlaying() {

        return playState == statePlaying;
    }

    /**
     * Builds the surface holder off the UI thread and polls every 100 ms until its video texture
     * exists. Clearing prepareThread afterwards lets start() proceed, and onPrepareComplete is
     * called from this background thread.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {

        if (observer != null) {

            observer.onPrepareStart();
        }

        prepareThread = new Thread(new Runnable() {

            @Override
            public void run() {

                final VideoSurfaceHolder surface = new TextureVideoSurface(textureView.getContext(), surfaceTexture, width, height);
                videoSurface = surface;

                while (videoSurface == surface) {

                    if (surface.getVideoTexture() == null) {

                        try {

                            Thread.sleep(100);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                    } else {

                        break;
                    }
                }

                prepareThread = null;

                if (observer != null) {

                    observer.onPrepareComplete();
                }
            }
        });

        prepareThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // Returning true lets TextureView release the SurfaceTexture itself after playback stops.
        releaseSurface();
        stop();

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void pause() {

        mediaPlayer.pause();
        playState = statePaused;
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void removeUrl(int index) {

        if (urlList.isEmpty() || urlList.size() <= index || index < 0) {

            return;
        }

        urlList.remove(index);
        refreshLayout();

        // When the removed clip was active, the one before it (or the new first clip) is prepared
        // paused. Removing active index 2 prepares index 1.
        if (currentIndex == index) {

            int target = index - 1;

            if (target < 0 && urlList.size() > 0) {

                target = 0;
            }

            if (target >= 0 && target < urlList.size()) {

                playIndex(target, false);
            }
        }

        if (index == 0) {

            updateImageTag();
        }

        if (urlList.size() <= 0) {

            stop();
        }
    }

    /**
     * progress is a fraction of the total cut time. With cuts 3000 and 4000, 0.5 gives 3500, which
     * falls in clip 1; if that clip is active it seeks to mStartTime+500, otherwise that clip
     * restarts from its trim start.
     */
    public void seekTo(float progress) {

        int pastTime = Math.round(getCutDuration() * progress);
        int aimIndex = 0;
        int past = 0;

        for (int i = 0; i < urlList.size(); i++){

            // If pastTime exceeds every clip, aimIndex stays 0.
            if (pastTime <= past + urlList.get(i).getCutDuration()) {

                aimIndex = i;
                break;
            }

            past += urlList.get(i).getCutDuration();
        }

        if (aimIndex != currentIndex) {

            startIndex(aimIndex, true);
        } else {

            pastTime = urlList.get(aimIndex).mStartTime + pastTime - past;
            mediaPlayer.seekTo(pastTime);
        }
    }

    public void setImageView(ImageView imageView) {

        this.imageView = imageView;
    }

    /**
     * Ratios are fractions of the full duration: 0.25 and 0.75 of 8000 give a 2000-6000 window.
     * Clearing retry counts gives the new window fresh seek tries.
     */
    public void setLimitTimeRange(int index, float startRatio, float endRatio) {

        if (index < urlList.size()) {

            UrlData data = urlList.get(index);
            data.mStartTime = Math.round(startRatio * data.mDuration);
            data.mEndTime = Math.round(endRatio * data.mDuration);
        }

        synchronized (seekRetryCounts) {

            seekRetryCounts.clear();
        }
    }

    public void setMediaPlayerChangeListener(ReportObserver observer) {

        this.observer = observer;
    }

    public void setTextureView(TextureView view) {

        this.textureView = view;
        // Registering as listener makes surface creation and destruction drive the surface holder.
        textureView.setSurfaceTextureListener(this);
    }

    public void setVolume(float volume) {

        try {

            // Volume is stored for later clips as well as applied to the current player; any
            // exception from the player is ignored.
            this.volume = volume;

            for (UrlData data : urlList) {

                data.mVolume = volume;
            }

            mediaPlayer.setVolume(volume);
        } catch (Exception e) {

        }
    }

    public void start() {

        // Calls made while the surface holder is being built are dropped, not queued.
        if (prepareThread != null) {

            return;
        }

        hideImageView();

        // A paused clip resumes where it is; otherwise the clip after currentIndex is prepared,
        // the first one when nothing is active.
        if (isPause()) {

            mediaPlayer.start();
        } else {

            playNext(true);
            startProgressTimer();
        }

        playState = statePlaying;
    }

    public void startProgressTimer() {

        // A cancelled Timer cannot be rescheduled, so a fresh Timer and task are created each
        // time. The first tick runs at once and then every 100 ms on the Timer's own thread.
        cancelProgressTimer();

        progressTimer = new Timer();
        progressTask = new ProgressTask();
        progressTimer.schedule(progressTask, 0, 100);
    }

    public void stop() {

        // Resetting currentIndex makes the next start() begin again at clip 0.
        mediaPlayer.stop();
        playState = stateStopped;
        currentIndex = -1;
        showPreview();
    }

    /**
     * Maps a total cut time to an offset within its clip. Here a boundary belongs to the later
     * clip: with cuts 3000 and 4000, 3000 gives 0 and 5000 gives 2000. Times past the total give
     * 0.
     */
    public int totalCutTimeToSingleCutTime(int totalTime) {

        int used = 0;

        for (UrlData data : urlList) {

            if (totalTime < used + data.getCutDuration()) {

                return totalTime - used;
            }

            used += data.getCutDuration();
        }

        return 0;
    }

    public int getCutDuration(int index) {

        if (index < 0 || index >= urlList.size()) {

            return 0;
        }

        return urlList.get(index).getCutDuration();
    }

    /**
     * Takes milliseconds directly, unlike the ratio overload.
     */
    public void setLimitTimeRange(int index, final int startTime/*毫秒*/, final int endTime/*毫秒*/) {

        if (index < urlList.size()) {

            UrlData data = urlList.get(index);
            data.mStartTime = startTime;
            data.mEndTime = endTime;
        }

        synchronized (seekRetryCounts) {

            seekRetryCounts.clear();
        }
    }

    /**
     * onTotalProgress and onProgress come from the timer thread; onPrepareComplete comes from the
     * surface-preparation thread.
     */
    public interface ReportObserver {

        void onPrepareStart();

        void onPrepareComplete();

        void onTotalProgress(float progress);

        void onProgress(int index, float progress);

        void onPlayComplete();
    }

    /**
     * Reports only while playing. Total progress is clamped to 1, while per-clip progress uses raw
     * player time over the full duration, not the trim window. IllegalStateException from player
     * queries is dropped for that tick.
     */
    class ProgressTask extends TimerTask {

        @Override
        public void run() {

            try {

                if (isPlaying() && observer != null) {

                    float ratio = getCutCurrentPosition() / (float) getCutDuration();
                    observer.onTotalProgress(Math.min(1.f, ratio));
                    ratio = mediaPlayer.getCurrentTime() / (float) mediaPlayer.getDuration();
                    observer.onProgress(currentIndex, ratio);
                    checkPlaybackRange();
                }
            } catch (IllegalStateException e) {

            }
        }
    }

    public void start(int startIndex) {

        startIndex(startIndex, true);
    }

    public void seekTo(int index, float progress) {

        // The position comes from the current player's duration. When index differs, startIndex
        // restarts that clip from its trim start and the position is unused.
        int position = Math.round(mediaPlayer.getDuration() * progress);
        seekTo(index, position);
    }

    public void seekTo(int index, int position/*毫秒*/) {

        if (index != currentIndex) {

            startIndex(index, true);
        } else {

            // The position is a raw player time; no trim start is added, unlike seekTo(float).
            mediaPlayer.seekTo(position);
        }
    }
}
