package com.ixsatix.illusion;

import com.ixsatix.illusion.target.RenderTarget;

public abstract class GDXImage {

    private static boolean useGles3;

    /**
     * init is not synchronized, unlike the other static entry points.
     */
    public static void init(boolean useGles3) {
        GDXImage.useGles3 = useGles3;
        nativeInit(useGles3);
    }

    /**
     * These methods share the class lock, so prepare, stop, setTarget and isCurrentTarget never
     * overlap one another.
     */
    public static synchronized void prepare() {
        nativePrepare();
    }

    public static synchronized void stop() {
        nativeStop();
    }

    public static synchronized void setTarget(RenderTarget target) {
        // A null target goes to native as handle -1.
        nativeSetTarget(target == null ? -1 : target.getNativePtr());
    }

    public static synchronized boolean isCurrentTarget(long handle) {
        // A handle of 0 or below returns false without calling native code.
        if (handle <= 0) {
            return false;
        }
        return nativeIsCurrentTarget(handle);
    }

    private static native void nativeInit(boolean useGL3);

    private static native void nativePrepare();

    private static native void nativeStop();

    private static native void nativeSetTarget(long targetHandle);

    private static native boolean nativeIsCurrentTarget(long targetHandle);

    private static native void nativeShutdown();

    private static native void nativeReadBitmapAsync(int x, int y, int width, int height);

    private static native void nativeClearLayers();

    private static native void nativeAddLayer(long layerHandle);

    private static native void nativeRemoveLayer(long layerHandle);

    private static native void nativeSetBackgroundLayer(long rootLayerHandle, long backgroundLayerHandle);

    private static native void nativeSetBackgroundColor(float r, float g, float b, float a);

    private static native void nativeClearGlobalEffects();

    private static native void nativeAddGlobalEffect(long effectHandle);

    private static native void nativeRemoveGlobalEffect(long effectHandle);

    public static native void nativePrintLeak();

}
