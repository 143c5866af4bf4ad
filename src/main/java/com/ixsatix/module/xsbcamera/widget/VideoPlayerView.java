package com.ixsatix.module.xsbcamera.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 录像结束后循环播放录好的视频
 */
public class VideoPlayerView extends FrameLayout {

    private VideoView videoView;
    private boolean loop = true;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(player -> player.setLooping(loop));
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSource(Uri uri) {
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void release() {
        videoView.stopPlayback();
    }
}
