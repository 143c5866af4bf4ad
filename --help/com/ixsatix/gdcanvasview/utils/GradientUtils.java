package com.ixsatix.gdcanvasview.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import androidx.annotation.NonNull;

import com.ixsatix.gdcanvasview.engine.loader.FlutterLoader;

/**
 * Bridge to native gradient geometry. The static block loads the native library before any native
 * call.
 */
public class GradientUtils {
    private static final String TAG = "GradientUtils";

    static {
        FlutterLoader.getInstance().loadLibrary();
    }


    public static void endPointsFromAngle(@NonNull PointF fromPoint, @NonNull PointF toPoint, @NonNull SizeF size, @NonNull float angle) {
        // The size becomes a frame at the origin: 200x100 gives RectF(0, 0, 200, 100). Results
        // come back through fromPoint and toPoint, since nothing is returned.
        nativeEndPointsFromAngle(fromPoint, toPoint, new RectF(0,0,size.getWidth(),size.getHeight()), angle);
    }

    /**
     *
     * @param fromPoint the start point of the Gradient
     * @param toPoint the end point of the Gradient
     * @param frame the frame of the View
     * @param angle the angle of the Gradient in the frame
     */
    public static void endPointsFromAngle(@NonNull PointF fromPoint, @NonNull PointF toPoint, @NonNull RectF frame, @NonNull float angle) {
        nativeEndPointsFromAngle(fromPoint, toPoint, frame, angle);
    }

    private static native void nativeEndPointsFromAngle(@NonNull PointF fromPoint, @NonNull PointF toPoint, @NonNull RectF frame, @NonNull float angle);
}
