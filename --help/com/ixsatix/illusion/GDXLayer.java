package com.ixsatix.illusion;

import android.util.Log;

import debug.DebugLog;

import com.ixsatix.illusion.source.GDXSource;

public class GDXLayer {

    /**
     * Any value of 0 or below marks a layer that was never created or is already released. Callers
     * check it before each native call.
     */
    private long nativeHandle;
    private int layerId;

    private GDXMatrix matrix;
    private String debugName;

    public GDXLayer(int layerId) {
        // The handle counts as invalid until nativeCreateLayer returns, so a finalize after a
        // failed constructor deletes nothing.
        nativeHandle = -1;
        this.layerId = layerId;
        debugName = "Layer:" + this.layerId;
        nativeHandle = nativeCreateLayer(layerId);
        // The matrix copies the handle value, so release does not update it.
        matrix = new GDXMatrix(nativeHandle, 2);
    }

    /**
     * This logs a stack trace on every check of a released layer.
     */
    protected synchronized boolean checkValid() {
        if (nativeHandle <= 0) {
            DebugLog.log("[GDXMatrix|check] deleted. " + debugName + " stack:" + Log.getStackTraceString(new Throwable()));
            return false;
        }
        return true;
    }

    public void clearEffects() {
        if (checkValid())
            nativeClearEffects(nativeHandle);
    }

    /**
     * Effects are cleared before the native delete. A second call sees -1 and only logs. The
     * monitor is reentrant, so the nested synchronized checkValid does not block.
     */
    public synchronized void release() {
        if (checkValid()) {
            clearEffects();
            nativeDeleteLayer(nativeHandle);
            nativeHandle = -1;
        }
    }

    /**
     * After release, this returns -1 and logs. Callers must not pass that on as a live handle.
     */
    public long getNativeHandle() {
        checkValid();
        return nativeHandle;
    }

    public void setSource(GDXSource source) {
        if (checkValid())
            nativeSetSource(nativeHandle, source == null ? -1 : source.getNativeHandle());
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // For a layer that was already released, this only logs.
            release();
        } finally {
            super.finalize();
        }
    }

    private native long nativeCreateLayer(int layerId);

    private native void nativeSetSource(long nativeHandle, long sourceHandle);

    private native void nativeDeleteLayer(long nativeHandle);

    private native int nativeGetZOrder(long nativeHandle);

    private native float[] nativeGetRenderedArea(long nativeHandle);

    private native boolean nativeIsVisible(long nativeHandle);

    private native void nativeSetAnchorLeftTop(long nativeHandle, boolean anchorLeftTop);

    private native void nativeSetZOrder(long nativeHandle, int zOrder);

    private native void nativeSetVisibility(long nativeHandle, boolean visible);

    private native void nativeSetOpacity(long nativeHandle, float opacity);

    private native void nativeSetFlip(long nativeHandle, boolean fHorizontal, boolean fVertical);

    private native void nativeSetBackgroundColor(long nativeHandle, float r, float g, float b, float a);

    private native void nativeSetFillTypeType(long nativeHandle, int type);

    private native void nativeSetTimeRange(long nativeHandle, long beginUS, long endUS);

    private native void nativeSetViewPort(long nativeHandle, int x, int y, int width, int height);

    private native void nativeSetBackgroundLayer(long nativeHandle, long rootLayerHandle, long backgroundLayerHandle);

    private native void nativeSetMatte(long nativeHandle, long matteNativeHandle, int matteType);

    private native void nativeClearEffects(long nativeHandle);

    private native void nativeUpdateEffectIntensity(long effectHandle, float intensity);

    private native void nativeAddEffect(long nativeHandle, long effectHandle);

    private native void nativeRemoveEffect(long nativeHandle, long effectHandle);

    private native void nativeClearMasks(long nativeHandle);

    private native void nativeAddMask(long nativeHandle, long nativeEffectHandle);

    private native void nativeRemoveMask(long nativeHandle, long nativeEffectHandle);

    private native void nativeSetMixer(long nativeHandle, int mixerType);

    private native void nativeUpdateMixerValue(long nativeHandle, String name, float value);

}
