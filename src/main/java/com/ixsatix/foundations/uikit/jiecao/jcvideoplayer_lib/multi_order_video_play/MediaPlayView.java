/*
 * A video view that connects a TextureView, a cover image, a seek bar and time labels to the
 * shared MultiOrderVideoPlayer singleton. initView inflates the layout and registers the texture
 * view, the cover and the view itself with the player. The player keeps only one of each, so the
 * view built most recently is the one that receives callbacks. Player callbacks can arrive from
 * the progress timer or from the surface-waiting thread, so every UI change is posted to the
 * view's queue. The seek bar shows the position across the combined trimmed length of all clips,
 * and a user drag pauses playback and seeks by fraction.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.uikit.R;
import com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.DensityUtils;
import com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.MediaPlayerListener;
import com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play.seekbar.MultiSeekBar;

public class MediaPlayView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MultiOrderVideoPlayer.PlayerStateListener {

    private View bottomLayout;
    private MultiSeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView startButton;
    private ProgressBar loadingBar;
    private ViewGroup surfaceContainer;

    public MediaPlayView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public void setMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
    }

    /**
     * Posted because onPrepared2 is called from the background thread that waits for the render
     * surface.
     */
    private void hideLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView(Context context) {
        inflate(context, R.layout.media_play_view, this);
        surfaceContainer = findViewById(R.id.surface_container);
        bottomLayout = findViewById(R.id.layout_bottom);
        startButton = findViewById(R.id.start);
        loadingBar = findViewById(R.id.loading);
        seekBar = findViewById(R.id.multi_seek_bar);
        currentTimeView = findViewById(R.id.current_time);
        totalTimeView = findViewById(R.id.total_time);
        // The texture view is added first and the cover second, so the cover draws above the video
        // in the container.
        TextureView textureView = new TextureView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        surfaceContainer.addView(textureView, params);
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams coverParmas = new ViewGroup.LayoutParams(-1, -1);
        surfaceContainer.addView(cover, coverParmas);
        startButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // Each registration replaces whatever an earlier view set on the singleton.
        MultiOrderVideoPlayer.getInstance().setTextureView(textureView);
        MultiOrderVideoPlayer.getInstance().setCoverView(cover);
        MultiOrderVideoPlayer.getInstance().setListener(this);
        updateBottomLayout();
    }

    private void showLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                if (null != loadingBar) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the controls only when the player holds clips. Visibility is changed only when it
     * differs, and INVISIBLE keeps the bar's space in the layout.
     */
    private void updateBottomLayout() {
        if (MultiOrderVideoPlayer.getInstance().getUrlCount() > 0 && bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (MultiOrderVideoPlayer.getInstance().getUrlCount() == 0 && bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both labels use cut time, meaning trimmed clip lengths summed, not the raw media position.
     */
    private void updateTimeLabels() {
        currentTimeView.setText(DensityUtils.formatTime(MultiOrderVideoPlayer.getInstance().getCutCurrentPosition()));
        totalTimeView.setText(DensityUtils.formatTime(MultiOrderVideoPlayer.getInstance().getCutDuration2()));
    }

    @Override
    public void onPositionChanged(int i, float v) {

    }

    @Override
    public void onStart() {
        showLoading();
    }

    @Override
    public void onPrepared2() {
        hideLoading();
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onProgress(float progress) {
        // getHandler is null while the view is detached, and ticks that arrive then are dropped.
        android.os.Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress is a 0–1 fraction scaled to a percentage, for example 0.375 rounds to
                // 38.
                seekBar.setProgress(Math.round(progress * 100));
                updateTimeLabels();
            }
        });
    }

    public int getCurrentPosition() {
        return MultiOrderVideoPlayer.getInstance().getCurrentPosition();
    }

    public int getCutCurrentPosition() {
        return MultiOrderVideoPlayer.getInstance().getCutCurrentPosition();
    }

    public int getCutDuration() {
        return MultiOrderVideoPlayer.getInstance().getCutDuration2();
    }

    public int getUrlCount() {
        return MultiOrderVideoPlayer.getInstance().getUrlCount();
    }

    public float getVolume() {
        return MultiOrderVideoPlayer.getInstance().getVolume();
    }


    /**
     * The play icon is set in both branches, so the button shows play whether or not a pause was
     * actually issued.
     */
    public void pausePlayback() {
        if (MultiOrderVideoPlayer.getInstance().isPlaying()) {
            MultiOrderVideoPlayer.getInstance().pause();
            startButton.setImageResource(R.drawable.jc_click_alpha_play_selector);
        } else {
            startButton.setImageResource(R.drawable.jc_click_alpha_play_selector);
        }
    }

    // Both branches end in a NullPointerException.
    public void startPlayback(int index) {
        if (MultiOrderVideoPlayer.getInstance().isPaused()) {
            throw null;
        } else {
            throw null;
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles playback: it pauses when the player is playing and calls startPlayback
        // otherwise.
        if (v.getId() == R.id.start) {
            if (MultiOrderVideoPlayer.getInstance().isPlaying()) {
                pausePlayback();
            } else {
                startPlayback(-1);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act here. Programmatic setProgress calls from onProgress arrive with
        // fromUser false, so they cause no seek.
        if (fromUser) {
            pausePlayback();
            // The fraction is taken from the bar's max; for example 40 out of 100 seeks to 0.4 of
            // the total cut duration.
            MultiOrderVideoPlayer.getInstance().seekToProgress((float) progress / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setBottomProcessLayoutVisible(int bottomProcessLayoutVisible) {
        bottomLayout.setVisibility(bottomProcessLayoutVisible);
    }

    /**
     * The player stores the volume and also copies it onto every clip.
     */
    public void setVolume(float v) {
        MultiOrderVideoPlayer.getInstance().setVolume(v);
    }

    /**
     * The constructor used for inflation from XML; it wires the view to the player exactly as the
     * one-argument constructor does.
     */
    public MediaPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
