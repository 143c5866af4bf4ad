/*
 * Stacks a camera preview SurfaceView under a ViewfinderView overlay and runs the scan lifecycle
 * for both. start builds the CameraManager once, then opens the camera right away if the surface
 * already exists, or else from surfaceCreated. Opening the camera also creates a
 * ScannerViewHandler, which starts preview and the decode thread. Decoded text comes back through
 * onDecoded, which beeps and passes it to the ScanResultCallback. stop quits the handler, releases
 * the beep player, closes the camera and frees the laser bitmap.
 */
package com.ixsatix.foundations.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ixsatix.foundations.scanner.camera.open.CameraFacing;

import camera.CameraManager;

import java.io.IOException;

public class ScannerView extends FrameLayout implements SurfaceHolder.Callback {

    private ScannerViewHandler handler;
    private CameraManager cameraManager;
    private BeepManager beepManager;

    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private ScanResultCallback callback;

    /**
     * True between surfaceCreated and surfaceDestroyed; start uses it to know whether the surface
     * callback will still fire.
     */
    private boolean surfaceReady;
    private boolean previewMirrored = false;
    private boolean invertScan;
    private int zoom;
    private int previewWidth;
    private int previewHeight;

    private CameraFacing cameraFacing = CameraFacing.BACK;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        surfaceReady = false;
        beepManager = new BeepManager(context);
        surfaceView = new SurfaceView(context, attrs, defStyleAttr);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewfinderView = new ViewfinderView(context, attrs);
        addView(viewfinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A camera that is already open is left alone, so repeated surface or start calls neither
        // reopen it nor build a second handler.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.setPreviewMirrored(previewMirrored);

            if (handler == null) {
                handler = new ScannerViewHandler(this, cameraManager);
            }

            // A manual framing size is applied only when both preview dimensions are positive.
            if (previewWidth > 0 && previewHeight > 0) {
                cameraManager.setManualFramingRect(previewWidth, previewHeight);
            }

        } catch (IOException ioe) {
            // the camera could not be opened
            Log.w("ScannerView", "Camera could not be opened", ioe);
        } catch (RuntimeException e) {
            // the camera could not be opened
            Log.w("ScannerView", "Unexpected error initializing camera", e);
        }
    }

    void clearResult() {
        viewfinderView.clearResultBitmap();
    }

    void onDecoded(String result) {
        if (beepManager != null) beepManager.playBeepSoundAndVibrate();
        if (callback != null) callback.onScanResult(result);
    }

    /**
     * Requires start to have run, since cameraManager is first created there. The handler quits
     * first, stopping preview and joining the decode thread, before the camera driver is closed.
     */
    public void stop() {
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        if (beepManager != null) {
            beepManager.close();
        }
        cameraManager.closeDriver();
        viewfinderView.releaseFrameBitmap();
    }

    /**
     * Zoom, invert and facing are read only when the CameraManager is first built, so later
     * changes to these fields do not reach it.
     */
    public void start() {
        if (cameraManager == null) {
            cameraManager = new CameraManager(getContext(), cameraFacing);
            cameraManager.setZoom(zoom);
            cameraManager.setInvertScan(invertScan);
            viewfinderView.setCameraManager(cameraManager);
        }
        // Rechecks the ringer mode and rebuilds the beep player that stop released.
        if (beepManager != null) beepManager.updatePlayer();

        // initCamera builds a fresh handler when the camera is closed; a running one is kept.
        if (handler != null && !cameraManager.isOpen()) {
            handler.quit();
            handler = null;
        }
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceReady) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
        }
    }

    public ScannerView setHintOptions(String hintText, int textSize, int textColor, boolean below, int margin) {
        viewfinderView.applyHintOptions(hintText, textSize, textColor, below, margin);
        return this;
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public ScannerView setCallback(ScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first callback after a destroy opens the camera.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the callback removed here, the next start must add it again, which start does while
        // surfaceReady is false.
        surfaceReady = false;
        if (holder != null) {
            holder.removeCallback(this);
        }
    }
}
