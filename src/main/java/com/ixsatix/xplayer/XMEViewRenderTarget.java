/*
 * A layout that hosts a full-size SurfaceView and a hidden, vertically flipped ImageView, and ties
 * them to a native view target whose handle nativePtr holds. The handle is created at
 * construction, created again on attach if it was cleared, and freed on detach, after which
 * registered callbacks hear onViewDeleted. While the handle is non-zero, surface holder events
 * pass the surface and its size to native code and report loads, resizes and unloads to the
 * callbacks. surfaceWidth and surfaceHeight keep the last size, with zero meaning there is no
 * surface.
 */
package com.ixsatix.xplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XMEViewRenderTarget extends RelativeLayout implements SurfaceHolder.Callback{

    private SurfaceView surfaceView;

    private ImageView flipView;

    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Zero means no native target exists, and every native call that takes the handle is guarded
     * on it being non-zero.
     */
    private long nativePtr = 0;

    /**
     * Callbacks can be registered while a loop is notifying, and that loop sees the list as it was
     * when it began. Adding the same callback twice means it is notified twice.
     */
    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * The surface's life as the screens see it: loaded with its size, resized (old size, new size; loaded again right
     * after with the new size), unloaded; onViewDeleted is part of the screens' callback, with nothing of its own to tell.
     */
    public interface StatusCallback {
        void onViewLoaded(int width, int height);

        void onViewSizeChanged(int width, int height, int currentWidth, int currentHeight);

        void onViewUnloaded();

        void onViewDeleted();
    }

    public void registerCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    private synchronized boolean isNativeReady() {
        return !(nativePtr == 0);
    }

    public XMEViewRenderTarget(Context context) {
        this(context, null);
    }

    public XMEViewRenderTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMEViewRenderTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        nativePtr = nativeCreateViewTarget();
        this.surfaceView = new SurfaceView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.surfaceView.setLayoutParams(params);
        this.surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        this.surfaceView.getHolder().setKeepScreenOn(true);
        this.surfaceView.getHolder().addCallback(this);
        this.surfaceView.bringToFront();
        this.addView(this.surfaceView);

        // Vertically flipped overlay, hidden by default
        this.flipView = new ImageView(getContext());
        // A scale of -1 mirrors the image top to bottom about the view's centre.
        this.flipView.setScaleY(-1f);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.flipView.setLayoutParams(params2);
        this.flipView.setVisibility(View.GONE);
        this.addView(this.flipView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (this) {
            // After a detach has freed the handle, reattaching the same view creates a new one. On
            // the first attach, the handle made in the constructor is kept.
            if (nativePtr == 0) {
                nativePtr = nativeCreateViewTarget();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A second detach without a reattach finds the handle at zero, so it neither frees
        // anything nor repeats onViewDeleted.
        if (isNativeReady()) {
            synchronized (this) {
                nativeDeleteViewTarget(nativePtr);
                nativePtr = 0;
            }
            for (StatusCallback callback : callbacks) {
                callback.onViewDeleted();
            }
        }
    }

    protected native long nativeCreateViewTarget();

    protected native void nativeDeleteViewTarget(long nativePtr);

    protected native void nativeSetPlatformData(long nativePtr, Surface surface);

    protected native void nativeSetViewTargetSize(long nativePtr, int width, int height);

    public long getNativePtr() {
        return nativePtr;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (isNativeReady()){
            // A stored size of zero means there was no earlier surface, so the first change after
            // creation or destruction only reports onViewLoaded. Going from 1080x1920 to 1920x1080
            // reports onViewSizeChanged(1080, 1920, 1920, 1080) and then onViewLoaded(1920, 1080).
            if (surfaceWidth != 0 || surfaceHeight != 0){
                for (StatusCallback callback : callbacks) {
                    callback.onViewSizeChanged(surfaceWidth, surfaceHeight, width, height);
                }
            }
            // The surface and then the size reach native code before the stored size and the
            // listeners are updated, so onViewLoaded fires only once the native target has both.
            nativeSetPlatformData(nativePtr, surfaceHolder.getSurface());
            nativeSetViewTargetSize(getNativePtr(), width, height);
            surfaceWidth = width;
            surfaceHeight = height;
            for (StatusCallback callback : callbacks) {
                callback.onViewLoaded(width, height);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (isNativeReady()){
            // Passing null detaches the surface from the native target. Clearing the size makes
            // the next surfaceChanged count as a fresh load rather than a resize.
            nativeSetPlatformData(nativePtr, null);
            surfaceWidth = 0;
            surfaceHeight = 0;
            for (StatusCallback callback : callbacks) {
                callback.onViewUnloaded();
            }
        }
    }
}
