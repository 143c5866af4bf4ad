/*
 * Wraps the superclass's GL texture name in a SurfaceTexture that a video producer writes into.
 * updateTexture latches the newest frame and copies its transform into a reused 16-float matrix.
 */
package app.video;

import android.graphics.SurfaceTexture;

/**
 * 包含了一个{@link #surfaceTexture}的视频纹理
 */
public class VideoSurfaceTexture extends BitmapTexture {
    private SurfaceTexture surfaceTexture;

    /**
     * 纹理变换矩阵，注意要先更新{@link #updateTexture()}纹理后再获取
     */
    private float[] transformMatrix = new float[16];

    public VideoSurfaceTexture() {
        super();
        surfaceTexture = new SurfaceTexture(getTextureId());
        surfaceTexture.updateTexImage();
    }

    /**
     * 将需要播放的内容投射到此{@link SurfaceTexture}中。
     */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Returns the same array each time, and every updateTexture call overwrites it.
     */
    public float[] getTransformMatrix2() {
        return transformMatrix;
    }

    /**
     * 此纹理会随着视频播放会改变
     */
    public void updateTexture() {
        getSurfaceTexture().updateTexImage();
        getSurfaceTexture().getTransformMatrix(transformMatrix);
    }
}
