// Stand-in for the XPlayer native video engine: motion blur settings of an element.
package com.ixsatix.xplayer;

public class XMotionBlur {
    public int shutterAngle;
    public int shutterPhase;
}
