/*
 * Composites two video streams and a bitmap onto one quad on its own render thread, which the
 * constructor starts. Each stream feeds a VideoSurfaceTexture whose frame callback sets a ready
 * flag. renderFrame waits until both flags are set, calls updateTexture on both, clears the flags
 * and draws with blending over a transparent clear. The bitmap is bound as the element texture,
 * stream B as the mask and stream A as the background.
 */
package render.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.video.BitmapTexture;
import app.video.ShaderProgram;
import app.video.VideoSurfaceTexture;
import app.video.VideoVertexBuffers;

import com.ixsatix.foundations.uikit.R;
import com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play.ExternalTextureRenderer;

import shader.ShaderLoader;

public class VideoOverlayRenderer extends GlRenderThread implements
        SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = ExternalTextureRenderer.class.getSimpleName();

    // 顶点和索引缓冲区
    private VideoVertexBuffers quad;

    // 视频纹理
    private VideoSurfaceTexture textureA;
    private VideoSurfaceTexture textureB;

    // 图片纹理
    private BitmapTexture imageTexture;

    /**
     * Set by onFrameAvailable for stream A and stream B and cleared by renderFrame, always under
     * this object's lock.
     */
    private boolean frontReady = false;
    private boolean backReady = false;

    // 着色器程序
    private ShaderProgram overlayProgram;
    private Context context;

    public VideoOverlayRenderer(Context context, SurfaceTexture surfaceTexture, int width, int height) {
        super(surfaceTexture, width, height);
        this.context = context;
        // run() executes on this new thread, so EGL setup, onInit, rendering and releaseResources
        // happen there rather than on the caller's thread.
        new Thread(this).start();
    }


    private void drawFrame() {
        // 启用顶点属性
        GLES20.glEnableVertexAttribArray(overlayProgram.positionLocation);
        // Two floats per vertex with stride 0, so both buffers must hold tightly packed 2D pairs.
        GLES20.glVertexAttribPointer(overlayProgram.positionLocation, 2,
                GLES20.GL_FLOAT, false, 0, quad.vertexBuffer);

        GLES20.glEnableVertexAttribArray(overlayProgram.texCoordLocation);
        GLES20.glVertexAttribPointer(overlayProgram.texCoordLocation, 2,
                GLES20.GL_FLOAT, false, 0, quad.texCoordBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); // 指定为纹理单元 0
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture.getTextureId());
        // Each sampler uniform gets the unit its texture was bound to: 0 for the image, 1 for
        // stream B and 2 for stream A.
        GLES20.glUniform1i(overlayProgram.elementTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureB.getTextureId());
        GLES20.glUniform1i(overlayProgram.maskTextureLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureA.getTextureId());
        GLES20.glUniform1i(overlayProgram.backgroundTextureLocation, 2);

        // Only stream A's transform matrix is uploaded, and stream B gets no matrix of its own.
        GLES20.glUniformMatrix4fv(overlayProgram.textureTransformLocation,
                1, false, textureA.getTransformMatrix2(), 0);

        // 绘制四边形
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP,
                VideoVertexBuffers.indices.length,
                GLES20.GL_UNSIGNED_SHORT,
                quad.indexBuffer);

        // 禁用顶点属性
        GLES20.glDisableVertexAttribArray(overlayProgram.positionLocation);
        GLES20.glDisableVertexAttribArray(overlayProgram.texCoordLocation);

    }

    private void loadShaders() {
        String vetexSharder = ShaderLoader.loadShaderSource(context,R.raw.vetext_sharder_multi_overlay);
        String fragmentSharder = ShaderLoader.loadShaderSource(context,R.raw.fragment_sharder_multi_overlay);

        overlayProgram = new ShaderProgram();
        overlayProgram.init(vetexSharder, fragmentSharder);
    }



    private void initTextures() {
        textureA = new VideoSurfaceTexture();
        textureA.getSurfaceTexture().setOnFrameAvailableListener(this);
        // Logs and drains any errors queued by the preceding step without stopping initialization.
        checkGlError("texture");

        textureB = new VideoSurfaceTexture();
        textureB.getSurfaceTexture().setOnFrameAvailableListener(this);
        checkGlError("texture");

        imageTexture = new BitmapTexture();
        imageTexture.loadImage("/storage/emulated/0/xsbapp/2-13.png");
        checkGlError("texture");

    }

    private void initQuad() {
        // 初始化顶点和索引缓冲区
        quad = new VideoVertexBuffers();
        quad.initBuffers();
    }


    @Override
    protected void releaseResources() {
        // 释放资源
        GLES20.glDeleteTextures(1, new int[]{textureA.getTextureId()}, 0);
        GLES20.glDeleteTextures(1, new int[]{textureB.getTextureId()}, 0);
        GLES20.glDeleteTextures(1, new int[]{imageTexture.getTextureId()}, 0);
        GLES20.glDeleteProgram(overlayProgram.program);
        textureA.getSurfaceTexture().release();
        textureA.getSurfaceTexture().setOnFrameAvailableListener(null);
        textureB.getSurfaceTexture().release();
        textureB.getSurfaceTexture().setOnFrameAvailableListener(null);

    }

    @Override
    protected boolean renderFrame() {
        // onFrameAvailable may run on another thread. Holding the shared lock while testing and
        // clearing both flags keeps a frame callback from landing between the test and the reset.
        synchronized (this) {

            // A frame is drawn only after both streams have delivered a new frame since the last
            // draw. Until then the method returns false and no swap occurs.
            if (!frontReady) {
                return false;
            } else if (!backReady) {
                return false;
            } else {
                textureA.updateTexture();
                textureB.updateTexture();
                frontReady = false;
                backReady = false;
            }
        }
        // 使用背景色绘制
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // The clear color has alpha 0, and the blend function weighs each drawn color by its own
        // alpha against that cleared background.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // 设置视口
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        drawFrame();

        return  true;
    }

    @Override
    protected void onInit() {
        // Buffers, textures and the shader program are created here because onInit runs only after
        // run() has made the EGL context current.
        initQuad();
        initTextures();
        loadShaders();
    }

    public  void checkGlError(String op) {
        int error;
        // glGetError reports one flag per call, so the loop keeps reading until GL_NO_ERROR.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    public  SurfaceTexture getSurfaceTextureB() {
        // textureB is assigned in onInit on the render thread, so calling this before then throws
        // NullPointerException.
        return textureB.getSurfaceTexture();
    }

    public SurfaceTexture getSurfaceTextureA() {
        // Same precondition as getSurfaceTextureB, here for textureA.
        return textureA.getSurfaceTexture();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            // A frame from any other SurfaceTexture leaves both flags unchanged.
            if (surfaceTexture == textureA.getSurfaceTexture()  )
                frontReady = true;
            else if (surfaceTexture == textureB.getSurfaceTexture()) {
                backReady = true;
            }
        }
    }
}
