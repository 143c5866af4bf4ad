/*
 * Builds direct, native-order buffers for a full-screen quad: four XY corners, matching UVs, and
 * six indices that form two triangles. initBuffers must run before the public buffers are used.
 */
package app.video;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VideoVertexBuffers {
    public FloatBuffer vertexBuffer;

    public FloatBuffer texCoordBuffer;

    public ShortBuffer indexBuffer;

    /**
     * Triangles 0,1,2 and 0,2,3 share corners 0 and 2, which are the top-left and bottom-right
     * corners.
     */
    public static short[] indices = {0, 1, 2, 0, 2, 3};

    private static float[] vertexCoords = {
            // X, Y
            -1, 1,
            -1, -1,
            1, -1,
            1, 1,
    };

    /**
     * V 0 is paired with the top corners (Y = 1) and V 1 with the bottom ones.
     */
    private float[] texCoords = {
            // U, V
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    public void initBuffers() {
        // Uses two bytes per short here and four per float below; each buffer is rewound to
        // position 0 after filling so that reads start at the first element.
        ByteBuffer allocate = ByteBuffer.allocateDirect(indices.length * 2);
        allocate.order(ByteOrder.nativeOrder());
        indexBuffer = allocate.asShortBuffer();
        indexBuffer.put(indices);
        ((Buffer) indexBuffer).position(0);

        allocate = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        allocate.order(ByteOrder.nativeOrder());
        vertexBuffer = allocate.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        ((Buffer) vertexBuffer).position(0);

        allocate = ByteBuffer.allocateDirect(texCoords.length * 4);
        allocate.order(ByteOrder.nativeOrder());
        texCoordBuffer = allocate.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
    }
}
