// Stand-in for the XPlayer native video engine: the affine matrix handed to its elements.
package com.ixsatix.xplayer;

public class XAffineTransform {
    public float a = 1f;
    public float b = 0f;
    public float c = 0f;
    public float d = 1f;
    public float tx = 0f;
    public float ty = 0f;

    public float[] getArrayList() {
        return new float[]{a, b, c, d, tx, ty};
    }
}
