/*
 * Maps view-space points into the camera's metering coordinates. Each point is scaled by the
 * preview size into the -1000..1000 range and then rotated by the sensor-to-view angle captured at
 * construction. Rectangles are rounded to integer bounds and wrapped in a camera area with the
 * given weight.
 */
package app.camera2;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.engine.offset.Axis;
import com.otaliastudios.cameraview.engine.offset.Reference;

import metering.PointTransformer;
import orientation.SensorAngles;
import size.PreviewSize;

public class MeteringPointMapper implements PointTransformer {

    protected final static CameraLogger LOGGER = CameraLogger.create(MeteringPointMapper.class.getSimpleName());

    private final PreviewSize sizeProvider;

    private final int sensorOffset;

    public MeteringPointMapper(SensorAngles angles, PreviewSize sizeProvider) {
        // Stored negated, so transformPoint rotates by the opposite of the sensor-to-view offset;
        // it is read once and never updated.
        sensorOffset = -angles.offset(Reference.SENSOR, Reference.VIEW, Axis.ABSOLUTE);
        this.sizeProvider = sizeProvider;
    }

    @Override
    public PointF transformPoint(PointF point) {
        // Normalize to the -1000,1000 range
        PointF normalized = new PointF();
        // Example: x=540 in a 1080-wide preview gives 540/1080*2000-1000 = 0, the center, while
        // x=0 maps to -1000 and x=1080 maps to 1000.
        normalized.x = (point.x / sizeProvider.getWidth()) * 2000 + -1000;
        normalized.y = (point.y / sizeProvider.getHeight()) * 2000 + -1000;

        PointF rotated = new PointF();
        // Standard 2D rotation by sensorOffset degrees converted to radians; with an offset of
        // -90, the point (1000,0) becomes (0,-1000).
        double rotateAngle = sensorOffset * Math.PI / 180;
        rotated.x = (float) (normalized.x * Math.cos(rotateAngle) - normalized.y * Math.sin(rotateAngle));
        rotated.y = (float) (normalized.x * Math.sin(rotateAngle) + normalized.y * Math.cos(rotateAngle));
        LOGGER.c("scaled:", normalized, "rotated:", rotated);
        return rotated;
    }

    @Override
    public Camera.Area transformRegion(RectF rect, int i) {
        Rect roundRect = new Rect();
        // Rounds each edge to the nearest integer because the camera area takes an integer Rect.
        rect.round(roundRect);
        return new Camera.Area(roundRect, i);
    }
}
