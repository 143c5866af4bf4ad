package camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.ixsatix.foundations.scanner.camera.open.CameraFacing;

import java.io.IOException;

/**
 * The QR scanner's camera: opens the back or front camera on the scanner's surface, runs its preview
 * and hands single preview frames (bytes, width, height) to the decode thread. The framing rect is the
 * square the viewfinder draws, centred on the screen; the same square in preview coordinates is
 * getFramingRectInPreview.
 */
public final class CameraManager {

    private final Context context;
    private final CameraFacing cameraFacing;
    private Camera camera;
    private boolean previewing;
    private int zoom;
    private boolean invertScan;
    private boolean previewMirrored;
    private int manualWidth;
    private int manualHeight;
    private Rect framingRect;
    private Rect framingRectInPreview;

    public CameraManager(Context context, CameraFacing cameraFacing) {
        this.context = context;
        this.cameraFacing = cameraFacing;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setInvertScan(boolean invertScan) {
        this.invertScan = invertScan;
    }

    public void setPreviewMirrored(boolean previewMirrored) {
        this.previewMirrored = previewMirrored;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            int wanted = cameraFacing == CameraFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == wanted) {
                    camera = Camera.open(id);
                }
            }
            if (camera == null) {
                throw new IOException("no " + cameraFacing + " camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        if (zoom > 0 && parameters.isZoomSupported()) {
            parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what: obj the bytes, arg1 width, arg2 height. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, theCamera) -> {
                Camera.Size size = theCamera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    public synchronized void setManualFramingRect(int width, int height) {
        manualWidth = width;
        manualHeight = height;
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized Rect getFramingRect() {
        if (framingRect == null && camera != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = manualWidth > 0 ? manualWidth : metrics.widthPixels * 5 / 8;
            int height = manualHeight > 0 ? manualHeight : width;
            int left = (metrics.widthPixels - width) / 2;
            int top = (metrics.heightPixels - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The preview runs in landscape under a portrait screen: its width runs along the screen's height. */
    public synchronized Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        if (framingRectInPreview == null && frame != null) {
            Camera.Size preview = camera.getParameters().getPreviewSize();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            framingRectInPreview = new Rect(frame.left * preview.height / metrics.widthPixels,
                    frame.top * preview.width / metrics.heightPixels,
                    frame.right * preview.height / metrics.widthPixels,
                    frame.bottom * preview.width / metrics.heightPixels);
        }
        return framingRectInPreview;
    }
}
