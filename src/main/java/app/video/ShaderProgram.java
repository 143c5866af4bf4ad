/*
 * Links a vertex shader and a fragment shader from source through ShaderUtils and makes the
 * program current. It then caches, by name, the locations of the three texture samplers, the
 * texture transform, and the position and texture-coordinate attributes for the drawing code.
 */
package app.video;

import android.opengl.GLES20;

import shader.ShaderUtils;

public class ShaderProgram {
    public int program;

    public int backgroundTextureLocation;

    public int elementTextureLocation;

    public int maskTextureLocation;

    public int texCoordLocation;

    public int positionLocation;

    public int textureTransformLocation;

    public void init(String vs, String fs) {
        linkProgram(vs, fs);
    }

    private void linkProgram(String vs, String fs) {
        program = ShaderUtils.createProgram(ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vs),
                ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fs), null);

        GLES20.glUseProgram(program);
        // GL returns -1 for a name that is not an active uniform or attribute in the program, such
        // as one that the shader declares but never uses.
        backgroundTextureLocation = GLES20.glGetUniformLocation(program, "sBackgroundTexture");
        elementTextureLocation = GLES20.glGetUniformLocation(program, "sElementTexture");
        maskTextureLocation = GLES20.glGetUniformLocation(program, "sMaskTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "vTexCoordinate");
        positionLocation = GLES20.glGetAttribLocation(program, "vPosition");
        textureTransformLocation = GLES20.glGetUniformLocation(program, "textureTransform");
    }
}
