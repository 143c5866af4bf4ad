/*
 * Owns an OpenGL ES 2 texture name and fills it from an image file. The constructor generates a
 * name. loadImage stores the path, generates a fresh name, binds it, sets linear filtering with
 * repeat wrapping, decodes the file and uploads it as level 0. All calls need a current GL context
 * on the calling thread.
 */
package app.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * 从Bitmap上传数据到纹理ID上
 */
public class BitmapTexture {
    private int textureId;

    /**
     * 纹理的路径，如果设置纹理路径，会自动调用{@link GLES20#glGenTextures(int, int[], int)}生产纹理ID
     */
    private String imagePath;

    public BitmapTexture() {
        textureId = generateTextureId();
    }

    private void uploadBitmap() {
        if (imagePath != null) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // decodeFile returns null when the file cannot be decoded; the texture then keeps its
            // parameters but holds no image.
            if (bitmap != null) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // texImage2D has already copied the pixels into GL at this point, so the bitmap's
                // memory is freed right away.
                bitmap.recycle();
            }
        }
    }

    private int generateTextureId() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        return textures[0];
    }

    public int getTextureId() {
        return textureId;
    }

    public void loadImage(String imagePath) {
        this.imagePath = imagePath;
        textureId = generateTextureId();
        uploadBitmap();
    }
}
