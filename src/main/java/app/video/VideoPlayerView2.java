/*
 * Plays two videos through one TextureView. The renderer is created once the view's SurfaceTexture
 * is available, and play hands the renderer's two surface textures to DualMediaPlayer. Each
 * prepared callback fits the viewport to the video and holds its player until both players are
 * prepared, then starts them together.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;

import render.gl.VideoOverlayRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPlayerView2 implements TextureView.SurfaceTextureListener {
    private TextureView textureView;

    private VideoOverlayRenderer renderer;

    private DualMediaPlayer player = new DualMediaPlayer();

    private List pendingPlayers = new ArrayList();


    public VideoPlayerView2(TextureView textureView) {
        this.textureView = textureView;
        textureView.setSurfaceTextureListener(this);
    }

    private void updateVideoTransform(int videoWidth, int videoHeight) {
        int w = textureView.getWidth();
        int h = textureView.getHeight();
        // Aspect fit: for a 1080x1920 view and a 1920x1080 video, scale is min(0.5625, 1.78) =
        // 0.5625, which gives 1080x608 centred at x 0, y 656.
        float scale = Math.min(w / (float) videoWidth, h / (float) videoHeight);
        int newWidth = Math.round(videoWidth * scale);
        int newHeight = Math.round(videoHeight * scale);
        int x = (w - newWidth) / 2;
        int y = (h - newHeight) / 2;
        renderer.setViewport(x, y, newWidth, newHeight);
    }

    /**
     * 播放两个视频，并根据视频的宽高设置视口，解决纹理拉伸问题
     */
    public void play(String firstUrl, String secondUrl) {
        // Drops players left over from an earlier play whose partner never prepared.
        pendingPlayers.clear();
        player.play(renderer.getSurfaceTextureA(), renderer.getSurfaceTextureB(), firstUrl, secondUrl, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs once per player, so the viewport ends up sized by whichever video prepares
                // last.
                updateVideoTransform(mp.getVideoWidth(), mp.getVideoHeight());
                // 两个播放器都准备好之后再同时开始播放
                pendingPlayers.add(mp);
                if (pendingPlayers.size() >= 2) {
                    Iterator it = pendingPlayers.iterator();
                    while (it.hasNext()) {
                        MediaPlayer player = (MediaPlayer) it.next();
                        player.start();
                    }
                    pendingPlayers.clear();
                }
            }
        });

    }

    /**
     * SurfaceTexture可用时创建渲染器。
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // play and updateVideoTransform use renderer, so they need this callback to have run
        // first.
        renderer = new VideoOverlayRenderer(textureView.getContext(), surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        renderer.release();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
