// Stand-in for the XPlayer native video engine: an instruction attached to an element (no native object here).
package com.ixsatix.xplayer.instruction;

public class XInstruction {
    protected final int mID;

    public XInstruction(int id) {
        mID = id;
    }

    public int getID() {
        return mID;
    }

    public long getNativePtr() {
        return 0;
    }
}
