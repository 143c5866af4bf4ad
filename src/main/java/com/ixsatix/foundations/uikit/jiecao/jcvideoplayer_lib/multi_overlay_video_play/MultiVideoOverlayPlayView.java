/*
 * Video view that inflates a layout with a start button and a surface container, adds a full-size
 * TextureView to that container, and gives it to a VideoPlayerView2. setUp only stores the url and
 * title; playback starts when the start button is clicked, which passes those stored values to the
 * player.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_overlay_video_play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.VideoPlayerView2;

import com.ixsatix.foundations.uikit.R;

public class MultiVideoOverlayPlayView extends FrameLayout implements View.OnClickListener {
    private ViewGroup surfaceContainer;
    private VideoPlayerView2 player;
    private ImageView startButton;
    private String url, title;

    public MultiVideoOverlayPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public MultiVideoOverlayPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void addTextureView(){
        TextureView textureView = new TextureView(getContext());
        // Fills the container so the video surface takes the container's whole area.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceContainer.addView(textureView, layoutParams);
        // Each view gets its own player, made here and tied to this TextureView.
        player = new VideoPlayerView2(textureView);
    }

    /**
     * The layout must provide surface_container and start. addTextureView comes last because it
     * needs surfaceContainer.
     */
    private void initView(Context context){
        View root = inflate(context, R.layout.media_play_view, this);
        surfaceContainer = root.findViewById(R.id.surface_container);
        startButton = root.findViewById(R.id.start);
        startButton.setOnClickListener(this);
        addTextureView();
    }

    public void setUp(String url, String title) {
        // Only stores the values, with no check; calling it again before a click replaces what
        // will be played.
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // If setUp was never called, url and title are still null when passed to play.
        if (v.getId() == R.id.start) {
            player.play(url, title);
        }
    }
}
