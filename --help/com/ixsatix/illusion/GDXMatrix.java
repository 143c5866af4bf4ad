package com.ixsatix.illusion;

/**
 * Holds a layer's native handle and a mode that are passed to every native call. This class never
 * frees the handle.
 */
public class GDXMatrix {

    private long nativeHandle;
    private int mode;

    public GDXMatrix(long layerHandle, int mode) {
        // This is a copied value, so it keeps the old handle after the owning GDXLayer releases.
        this.nativeHandle = layerHandle;
        this.mode = mode;
    }

    private native void nativeRotation(long layerHandle, int mode, float x, float y, float z);

    private native void nativeAnchor(long layerHandle, int mode, float x, float y, float z);

    private native void nativeScale(long layerHandle, int mode, float x, float y, float z);

    private native void nativeTranslate(long layerHandle, int mode, float x, float y, float z);

    private native void nativeSetRoom(long layerHandle, int mode, int width, int height, int depth);

    /**
     * The sixteen elements are passed as e00 through e33, in that order.
     */
    private native void nativeSetModelMatrix(long layerHandle, int mode, float e00, float e01, float e02, float e03, float e10, float e11, float e12, float e13, float e20, float e21, float e22, float e23, float e30, float e31, float e32, float e33);

    private native void nativeCamera(long layerHandle, int mode, float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ);

    private native float[] nativeGetScale(long layerHandle, int mode);

    private native float[] nativeGetTranslate(long layerHandle, int mode);

    private native float[] nativeGetRotation(long layerHandle, int mode);

    private native void nativeResetCamera(long layerHandle, int mode);

    private native void nativeResetModel(long layerHandle, int mode);

    private native void nativeResetTransform(long layerHandle, int mode);

}
