package com.ixsatix.xplayer.element;

/**
 * 空对象，用做逻辑节点
 */
public class XNullElement extends XElement {


    /**
     * mID must be set before createElement(), which sends it to native.
     */
    public XNullElement(int id) {
        this.mID = id;
        mNativePtr = createElement();
    }

    @Override
    protected long createElement() {
        return nativeCreateNullElement(mID);
    }

    private native long nativeCreateNullElement(int mID);

    @Override
    protected void deleteElement() {
        // Zeroing the handle makes check() false afterwards.
        nativeDeleteNullElement(mNativePtr);
        mNativePtr = 0;
    }

    private native void nativeDeleteNullElement(long mNativePtr);


}
