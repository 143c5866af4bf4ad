package com.ixsatix.xplayer.element;

import android.graphics.Bitmap;

public class XPixelsElement extends XElement {


    public XPixelsElement(int id) {
        this.mID = id;
        mNativePtr = createElement();
    }

    @Override
    protected long createElement() {
        return nativeCreatePixelsElement(mID);
    }

    private native long nativeCreatePixelsElement(int mID);

    @Override
    protected void deleteElement() {
        nativeDeletePixelsElement(mNativePtr);
        mNativePtr = 0;
    }

    private native void nativeDeletePixelsElement(long mNativePtr);


    /**
     * A null bitmap is ignored. There is no check() here, so a zero handle is still passed.
     */
    public void setPixels(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // One int per pixel with row stride equal to width; a 100x50 bitmap fills 5000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Bitmap.getPixels yields non-premultiplied ARGB, which matches preAlpha false.
        nativeSetPixelsElementPixels(mNativePtr, pixels, bitmap.getWidth(), bitmap.getHeight(), false);
    }

    private native void nativeSetPixelsElementPixels(long mNativePtr, int[] pixels, int width, int height, boolean preAlpha);

}
