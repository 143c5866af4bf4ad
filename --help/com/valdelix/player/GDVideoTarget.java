package com.valdelix.player;

import com.ixsatix.illusion.target.RenderTarget;

/**
 * Render target created natively from a path, fps and size.
 */
public class GDVideoTarget implements RenderTarget {
    // native层对象的句柄
    private long mNativePtr;
    // 创建VideoTarget
    private native long createVideoTarget(String path, int fps, int width, int height);
    // 删除VideoTarget
    private native void deleteVideoTarget(long targetPtr);
    // 构造函数
    public GDVideoTarget(String path, int fps, int width, int height) {
        mNativePtr = createVideoTarget(path, fps, width, height);
    }
    public void delete() {
        // -1 marks the target deleted, so repeated delete() calls are no-ops.
        if (mNativePtr != -1) {
            deleteVideoTarget(mNativePtr);
            mNativePtr = -1;
        }
    }
    @Override
    protected void finalize() throws Throwable {
        try {
            delete();
        } finally {
            super.finalize();
        }
    }
    @Override
    public long getNativePtr() {
        return mNativePtr;
    }
}
