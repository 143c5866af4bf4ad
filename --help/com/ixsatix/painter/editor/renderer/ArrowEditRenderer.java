package com.ixsatix.painter.editor.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * Edit overlay for an arrow. It draws a dot on each end and lets a drag move whichever end was
 * pressed.
 */
public class ArrowEditRenderer extends EditRender<ArrowElementModel> {

    /**
     * 可编辑的圆点
     */
    private final Bitmap mEditDotBitmap;
    /**
     * 圆点的宽度，高度
     */
    private final float mBitmapWidth;
    private final float mBitmapHeight;

    /**
     * 当前的点（-1 表示未触摸到端点）
     */
    private int mCurrentTouchPoint;


    public ArrowEditRenderer(@NonNull Bitmap editDotBitmap) {
        mEditDotBitmap = editDotBitmap;
        mBitmapWidth = mEditDotBitmap.getWidth();
        mBitmapHeight = mEditDotBitmap.getHeight();
    }

    /**
     * 判断点是否在可编辑的范围内
     */
    private int checkTouchPoint(float x, float y) {
        // Reset first so that a miss or an empty element reports -1 rather than the end hit last
        // time.
        mCurrentTouchPoint = -1;

        ArrowElementModel model = mElement;
        if (model == null || model.isEmpty()) {
            return mCurrentTouchPoint;
        }
        float[] points = getElementPoints();

        // The hit box is a square whose side is twice the dot width, centred on the end. Only the
        // width is used for both axes. For example, a 20px dot at (100, 50) hits x 80..120 and y
        // 30..70, with the touch truncated to int.
        Rect leftRectF = new Rect();
        leftRectF.left = (int) (points[0] - mBitmapWidth);
        leftRectF.top = (int) (points[1] - mBitmapWidth);
        leftRectF.right = (int) (leftRectF.left + mBitmapWidth * 2);
        leftRectF.bottom = (int) (leftRectF.top + mBitmapWidth * 2);
        if (leftRectF.contains((int) x, (int) y)) {
            // Indexes follow the model's ends, not screen sides. When the arrow is flipped, the
            // on-screen left end is model point 2.
            if (model.getTransform().isHorizontalFlipped()) {
                mCurrentTouchPoint = 2;
            } else {
                mCurrentTouchPoint = 1;
            }
            return mCurrentTouchPoint;
        }

        // This box is tested only after the left one misses, so where the two boxes overlap the
        // left end wins.
        Rect rightPointF = new Rect();
        rightPointF.left = (int) (points[2] - mBitmapWidth);
        rightPointF.top = (int) (points[3] - mBitmapWidth);
        rightPointF.right = (int) (rightPointF.left + mBitmapWidth * 2);
        rightPointF.bottom = (int) (rightPointF.top + mBitmapWidth * 2);
        if (rightPointF.contains((int) x, (int) y)) {
            if (model.getTransform().isHorizontalFlipped()) {
                mCurrentTouchPoint = 1;
            } else {
                mCurrentTouchPoint = 2;
            }
        }
        return mCurrentTouchPoint;
    }

    /**
     * 获取箭头的首尾两个点
     */
    private float[] getElementPoints() {
        // Returns an empty array without an element. Callers check for null and empty first,
        // because they index up to 3.
        ArrowElementModel model = mElement;
        if (model == null) {
            return new float[]{};
        }
        RectF rectF = model.getElementRectInCanvas(true, new RectF());
        float[] points = new float[4];
        // Each end is the midpoint of the left or right edge of the unrotated rect. The points are
        // rotated about the centre, mirrored if flipped, and then mapped to view coordinates.
        points[0] = rectF.left;
        points[1] = rectF.top + rectF.height() / 2;
        points[2] = rectF.left + rectF.width();
        points[3] = rectF.top + rectF.height() / 2;

        Matrix matrix = new Matrix();
        matrix.postRotate(model.getTransform().getRotationDegree(), rectF.centerX(), rectF.centerY());

        if (model.getTransform().isHorizontalFlipped()) {
            matrix.postScale(-1, 1, rectF.centerX(), rectF.centerY());
        }
        mapViewMatrixPoint(matrix, points);
        return points;
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        ArrowElementModel model = mElement;
        if (model == null || model.isEmpty()) {
            return;
        }
        float[] points = getElementPoints();
        // Each dot is centred on its end point.
        canvas.getCanvas().drawBitmap(mEditDotBitmap, points[0] - mBitmapWidth * 0.5f, points[1] - mBitmapHeight * 0.5f, null);
        canvas.getCanvas().drawBitmap(mEditDotBitmap, points[2] - mBitmapWidth * 0.5f, points[3] - mBitmapHeight * 0.5f, null);
    }

    @Override
    public boolean onDownTouchEvent(float x, float y) {
        // A down is consumed only when it lands on an end, so other gestures fall through.
        return checkTouchPoint(x, y) != -1;
    }

    @Override
    public boolean onScroll(MotionEvent down, MotionEvent event, float scrollX, float scrollY, EditRenderListener listener) {
        ArrowElementModel model = mElement;
        if (model != null) {
            float x = listener.toCanvasX(event.getX());
            float y = listener.toCanvasY(event.getY());
            // Passes the end index recorded at the last down, which is -1 if that down missed both
            // ends.
            model.onStretchPoint(mCurrentTouchPoint, x, y);
        }
        return super.onScroll(down, event, scrollX, scrollY, listener);
    }

    @Override
    public void destroy() {

    }
}
