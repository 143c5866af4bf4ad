// Stand-in for the XPlayer native video engine: an element's box and its two matrices.
package com.ixsatix.xplayer;

public class XBoxTransform {
    public float left;
    public float top;
    public float width;
    public float height;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public XAffineTransform transform;
    public XAffineTransform imageTransform;
    public boolean bClip;
}
