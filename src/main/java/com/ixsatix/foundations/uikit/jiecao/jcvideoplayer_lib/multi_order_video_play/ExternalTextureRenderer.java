/*
 * Shows video frames from an off-screen SurfaceTexture by drawing them with OpenGL ES 2.0 onto a
 * full-viewport quad, on a render thread that the constructor starts. onStart builds the buffers,
 * the external OES texture that backs surfaceTexture2, and the shader program. A producer writes
 * into the SurfaceTexture returned by getRenderSurface, and each new frame raises the
 * frameAvailable flag through onFrameAvailable. drawFrame takes the newest frame and its transform
 * only when that flag is set, draws it, and clears the flag. onRelease deletes the GL objects.
 */
package com.ixsatix.foundations.uikit.jiecao.jcvideoplayer_lib.multi_order_video_play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.ixsatix.foundations.uikit.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import shader.ShaderProgram;
import shader.ShaderReader;

public class ExternalTextureRenderer extends EglRenderThread implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Four components per vertex (r = 0, q = 1), which must match the size 4 passed to
     * glVertexAttribPointer in drawTexture.
     */
    private float[] texCoords = new float[]{                                 //纹理坐标，顺序与顶点对应
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f
    };

    /**
     * Clip-space quad covering the whole viewport, two floats per vertex, in the order top-left,
     * bottom-left, bottom-right, top-right.
     */
    private static float[] vertexCoords = new float[]{                                 //渲染的顶点，保证不变型，顶点顺序有关系不同的顶点将在不同的位置显示
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f
    };
    /**
     * Six indices into vertexCoords, forming the triangles 0-1-2 and 0-2-3; its length is the
     * count passed to glDrawElements.
     */
    private static short[] drawOrder = {0, 1, 2, 0, 2, 3};

    /**
     * GL locations from initProgram; they stay 0 until onStart has run.
     */
    int textureUniform;
    int texCoordAttrib;
    int positionAttrib;
    int transformUniform;
    private int programId;

    private FloatBuffer vertexBuffer;              //顶点缓冲区，用于存放顶点数据
    private FloatBuffer texCoordBuffer;              //纹理坐标缓冲区
    private ShortBuffer drawOrderBuffer;              //绘制顺序缓冲区
    /**
     * One texture name, filled by glGenTextures in initTexture and wrapped by surfaceTexture2.
     */
    private int[] textureIds = new int[1];
    /**
     * Created in initTexture, so it is null until onStart runs.
     */
    private SurfaceTexture surfaceTexture2;
    /**
     * Guarded by this object's monitor: onFrameAvailable sets it and drawFrame clears it.
     */
    private boolean frameAvailable = false;

    private Context context;
    /**
     * Holds 16 floats that getTransformMatrix overwrites each time a frame is taken; drawTexture
     * uploads it as is.
     */
    private float[] transformMatrix;

    /**
     * The new thread runs this object at once; context and transformMatrix are assigned before
     * start(), so that thread sees them.
     */
    public ExternalTextureRenderer(Context context, SurfaceTexture surfaceTexture, int width, int height) {
        super(surfaceTexture, width, height);
        this.context = context;
        transformMatrix = new float[16];
        new Thread(this).start();
    }

    /**
     * Needs onStart to have run: it uses the program made current in initProgram, the buffers and
     * the texture. glBindTexture acts on the active unit, which initTexture already set to unit 0.
     */
    private void drawTexture(){
        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false,
                0, vertexBuffer);
        //绑定外部纹理
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        //将此纹理ID单元绑定到片段着色器的texture上
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler reads from unit 0, the unit the texture is bound to.
        GLES20.glUniform1i(textureUniform, 0);
        //启用顶点纹理坐标数据
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        //为顶点属性赋值
        GLES20.glVertexAttribPointer(texCoordAttrib, 4, GLES20.GL_FLOAT, false,
                0, texCoordBuffer);
        // Transpose is false because Android matrices are column-major, the layout GL expects.
        GLES20.glUniformMatrix4fv(transformUniform, 1, false, transformMatrix, 0);
        //绘制
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawOrderBuffer);
        //禁用顶点数据数组
        GLES20.glDisableVertexAttribArray(positionAttrib);
        // Turns both arrays off again after the draw, leaving no vertex array enabled between
        // frames.
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
    }

    /**
     * Must run on the render thread with the EGL context current. Locations of names the linked
     * program lacks come back as -1.
     */
    private void initProgram(){
        String vertexShaderSource = ShaderReader.readRawText(context, R.raw.vetext_sharder);
        String fragmentShaderSource = ShaderReader.readRawText(context, R.raw.fragment_sharder);
        // 初始化顶点着色器
        int vertexShader = ShaderProgram.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        // 初始化片段着色器
        int fargmentShader = ShaderProgram.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

        // 创建OpenGl ES程序，注意：需要在OpenGL Render线程中执行，否则无法生效
        int programId = ShaderProgram.createProgram(vertexShader, fargmentShader, new String[]{"texture", "vPosition", "vTexCoordinate", "textureTransform"});
        this.programId = programId;
        // No other code switches programs, so this one stays in use for every drawTexture call.
        GLES20.glUseProgram(this.programId);

        textureUniform = GLES20.glGetUniformLocation(programId, "texture");
        texCoordAttrib = GLES20.glGetAttribLocation(programId, "vTexCoordinate");
        positionAttrib = GLES20.glGetAttribLocation(programId, "vPosition");
        transformUniform = GLES20.glGetUniformLocation(programId, "textureTransform");
    }

    private void initTexture(){
        //将纹理坐标数据初始化字节缓冲区
        ByteBuffer texCoordBufferInitialization = ByteBuffer.allocateDirect(texCoords.length * 4);
        // Native byte order is needed so GL reads the floats correctly from the direct buffer.
        texCoordBufferInitialization.order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordBufferInitialization.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        // put() moved the position to the end, and GL reads from the current position, so it is
        // rewound.
        texCoordBuffer.position(0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textureIds, 0);
        checkGlError("Texture generate");
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        checkGlError("Texture bind");
        // The SurfaceTexture writes into this texture name; updateTexImage must later run on the
        // thread that owns this GL context.
        surfaceTexture2 = new SurfaceTexture(textureIds[0]);
        surfaceTexture2.setOnFrameAvailableListener(this);
    }

    private void initBuffers(){
        // 6 indices × 2 bytes = 12 bytes.
        ByteBuffer dlb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 2 bytes per short)
                drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawOrderBuffer = dlb.asShortBuffer();
        drawOrderBuffer.put(drawOrder);
        drawOrderBuffer.position(0);

        // 8 floats × 4 bytes = 32 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                vertexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);
    }

    @Override
    protected void onRelease() {
        // Deletes the GL objects before releasing the SurfaceTexture that wraps the texture.
        GLES20.glDeleteTextures(1, textureIds, 0);
        GLES20.glDeleteProgram(programId);
        surfaceTexture2.release();
        surfaceTexture2.setOnFrameAvailableListener(null);
    }

    @Override
    protected boolean drawFrame() {
        // Shares the monitor with onFrameAvailable, so a frame that arrives during this check
        // raises the flag again and is drawn on the next call.
        synchronized (this) {
            if (frameAvailable) {
                // updateTexImage takes the newest frame into the texture; getTransformMatrix comes
                // next because the matrix belongs to that frame.
                surfaceTexture2.updateTexImage();
                surfaceTexture2.getTransformMatrix(transformMatrix);
                frameAvailable = false;
            }else {
                // With no new frame, nothing is cleared or drawn and false is returned.
                return false;
            }
        }
        //清空颜色缓冲区
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        // Clears to transparent black, so any area outside the viewport below stays empty.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        //设置视口
        GLES20.glViewport(offsetX, offsetY, videoWidth, videoHeight);

        //绘制纹理
        drawTexture();
        // True reports that a frame was drawn this call.
        return true;
    }

    @Override
    public SurfaceTexture getRenderSurface(){
        return surfaceTexture2;
    }

    @Override
    protected void onStart() {
        initBuffers();
        initTexture();
        initProgram();
    }

    /***
     * 检测每一步骤是否ERROR
     * @param op op
     */
    public void  checkGlError(String op) {
        // Loops because glGetError returns one flag per call; it logs every pending error and
        // never throws.
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only sets the flag, leaving all GL work to the render thread in drawFrame.
        synchronized (this) {
            frameAvailable = true;
        }
    }
}
