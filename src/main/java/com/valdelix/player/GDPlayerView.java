/*
 * Fills a RelativeLayout with a full-size SurfaceView and acts as a native view render target. The
 * native target is created at construction. SurfaceHolder callbacks then give it the Surface and
 * its size, and when GDXImage reports this target as current, they stop the attached engine and
 * rebind it here. delete() frees the native target and sets the handle to -1, after which every
 * check() fails and the callbacks do nothing native.
 */
package com.valdelix.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import debug.DebugLog;

import com.ixsatix.illusion.GDXImage;
import com.ixsatix.illusion.target.RenderTarget;

public class GDPlayerView extends RelativeLayout implements RenderTarget, SurfaceHolder.Callback {
    // native层的句柄
    private long mTargetPtr;
    private SurfaceView mSurfaceView;
    // 创建ViewTarget
    private native long nativeCreateViewTarget();
    // 删除ViewTarget
    private native void nativeDeleteViewTarget(long targetPtr);
    // 设置GDXViewTarget 的宽/高
    private native void nativeSetViewTargetSize(long targetPtr, int width, int height);
    // 设置平台的数据
    private native void nativeSetPlatformData(long targetPtr, Surface surface);
    // 当前MediaEngine
    private GDMediaEngine mMediaEngine;

    // 构造函数
    public GDPlayerView(Context context) {
        this(context, null);
    }

    // 构造函数
    public GDPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 构造函数
    public GDPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 校验当前句柄是否失效
    private synchronized boolean check() {
        // A handle of 0 or less counts as deleted, and delete() sets it to -1. Each failed check
        // logs a warning, including the checks made inside the callbacks' log messages.
        if (mTargetPtr <= 0) {
            DebugLog.warn("[XImageView|check] layer deleted.");
        }
        return mTargetPtr > 0;
    }

    // 初始化
    private void init() {
        // 初始化native端
        mTargetPtr = nativeCreateViewTarget();
        mSurfaceView = new SurfaceView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        mSurfaceView.setLayoutParams(params);
        // RGBA_8888 pixel format, with the screen kept on while the surface is visible.
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mSurfaceView.getHolder().setKeepScreenOn(true);
        // Registers this view for surface lifecycle callbacks, which drive the native target's
        // surface and size.
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.bringToFront();
        addView(mSurfaceView);
    }

    public synchronized void delete() {
        if (check()) {
            // The engine is stopped and unbound before the native target is deleted, so it no
            // longer refers to the target when the target is freed.
            if (mMediaEngine != null && GDXImage.isCurrentTarget(mTargetPtr)) {
                DebugLog.debug("[Illusion][GDXViewTarget|delete] will effect engine.");
                mMediaEngine.stop();
                mMediaEngine.setRenderTarget(null);
            }
            nativeDeleteViewTarget(mTargetPtr);
            mTargetPtr = -1;
            mMediaEngine = null;
        }
    }

    @Override
    public long getNativePtr() {
        return mTargetPtr;
    }

    public void setMediaEngine(GDMediaEngine engine) {
        mMediaEngine = engine;
        // Rebinding happens only when this target is current. Otherwise the engine is just stored,
        // and later surface callbacks use it.
        if (mMediaEngine != null && GDXImage.isCurrentTarget(mTargetPtr)) {
            mMediaEngine.stop();
            mMediaEngine.setRenderTarget(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.info("[XImageView] surfaceChanged check=" + check() + " width=" + width + " height=" + height);
        if (check()) {
            // The size is set before rebinding, so the engine binds to a target with the new
            // dimensions. The engine is stopped before setRenderTarget.
            nativeSetViewTargetSize(mTargetPtr, width, height);
            if (mMediaEngine != null && GDXImage.isCurrentTarget(mTargetPtr)) {
                mMediaEngine.stop();
                mMediaEngine.setRenderTarget(this);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.info("[XImageView] surfaceCreated check=" + check());
        if (check()) {
            // Gives the native target the new Surface so it has something to draw on.
            nativeSetPlatformData(mTargetPtr, holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.info("[XImageView] surfaceDestroyed check=" + check());
        if (check()) {
            // Clears the native target's surface reference before the surface goes away. The
            // engine is then stopped if this target is current.
            nativeSetPlatformData(mTargetPtr, null);
        }
        if (check() && mMediaEngine != null && GDXImage.isCurrentTarget(mTargetPtr)) {
            mMediaEngine.stop();
        }
    }
}
