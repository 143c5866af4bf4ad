package com.ixsatix.xplayer.element;

/**
 * 文字元素
 */
public class XTextElement extends XElement {

    private long mNativeTextObjectPtr;


    public XTextElement(int id, long nativeTextObjectPtr) {
        this.mID = id;
        this.mNativeTextObjectPtr = nativeTextObjectPtr;
        mNativePtr = createElement();
    }

    @Override
    protected long createElement() {
        // The text object handle is cleared once passed. After creation this class no longer holds
        // it, and deleteElement only needs mNativePtr.
        long temp = nativeCreateTextElement(mID, mNativeTextObjectPtr);
        mNativeTextObjectPtr = 0;
        return temp;
    }

    private native long nativeCreateTextElement(int mID, long mNativeTextObjectPtr);

    @Override
    protected void deleteElement() {
        nativeDeleteTextElement(mNativePtr);
        mNativePtr = 0;
        mNativeTextObjectPtr = 0;
    }

    private native void nativeDeleteTextElement(long mNativePtr);

    /**
     * There is no check() here, so a zero handle is still passed to native.
     */
    public void update(long time) {
        nativeUpdateTextElement(mNativePtr, time);
    }

    private native void nativeUpdateTextElement(long mNativePtr, long time);

}
