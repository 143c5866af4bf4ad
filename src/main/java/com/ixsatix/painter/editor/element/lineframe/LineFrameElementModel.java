/*
 * Models a user-drawn shape, a line, rectangle or ellipse, with stroke, fill, dash, shadow and
 * mask settings. While drawCompleted is false, onTranslate treats its focus, scale and rotation
 * arguments as a start point and an end point and lays the element out from them; once it is true,
 * the same call acts as an ordinary translate gesture. A line is stored as a horizontal strip
 * whose width is the distance between the points and whose height is the stroke width, rotated
 * about its centre. getLinePoints maps that strip back to two endpoints, and onStretchPoint uses
 * them to move one end.
 */
package com.ixsatix.painter.editor.element.lineframe;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;

import com.ixsatix.painter.core.utils.AngleUtils;
import com.ixsatix.painter.core.utils.DistanceUtils;

import java.util.List;


public class LineFrameElementModel extends BaseElement {
    public static final String TYPE_LINE = "line";
    public static final String TYPE_RECT = "rect";
    public static final String TYPE_ELLIPSE = "ellipse";


    private String stroke;
    private String fill;
    private String shapeType;
    private float radius;
    private float strokeWidth;
    /**
     * Transient drawing-phase flag: false routes onTranslate to shape creation, true to normal
     * moving.
     */
    private transient boolean drawCompleted;
    private String strokeLineStyle;
    private List<Integer> strokeDasharray;
    private String strokeShadowColor;
    private float strokeShadowRadius = 6;


    private transient int detailShapeType;

    private boolean maskEnable;

    private transient int strokeWidthProgress;

    public LineFrameElementModel() {
        setShouldCatchGesture(true);
    }

    @Override
    public boolean isIgnoreNotifyBatch() {
        return true;
    }


    /**
     * Converts two screen points to element units by dividing by the global scale and takes their
     * bounding box, so drag direction doesn't matter. Example: global scale 2, start (100,50), end
     * (40,80) give real points (50,25) and (20,40), hence left 20, top 25, width 30, height 15.
     */
    private void layoutRectFromPoints(float startX, float startY, float endX, float endY){
        float globalScale = getGlobalScale();
        float realStartX = startX / globalScale;
        float realStartY = startY / globalScale;
        float realEndX = endX / globalScale;
        float realEndY = endY / globalScale;
        setLeft(Math.min(realStartX, realEndX));
        setTop(Math.min(realStartY, realEndY));
        setWidth(Math.abs(realEndX - realStartX));
        setHeight(Math.abs(realEndY - realStartY));
        notifyOnLayoutChanged();
    }

    /**
     * Builds a horizontal strip centred on the midpoint of the two points, then rotates it toward
     * the end point. Example: global scale 1, start (0,0), end (30,40), stroke width 4 give width
     * 50, left 15-25 = -10, top 20-2 = 18 and height 4, so the strip's centre is (15,20), the
     * midpoint. A fresh ElementTransform replaces any earlier one, so only the computed rotation
     * remains.
     */
    private void layoutLineFromPoints(float startX, float startY, float endX, float endY){
        float globalScale = getGlobalScale();
        float realStartX = startX / globalScale;
        float realStartY = startY / globalScale;
        float realEndX = endX / globalScale;
        float realEndY = endY / globalScale;
        float width = DistanceUtils.distance(realStartX, realStartY, realEndX, realEndY);
        setLeft((realStartX + realEndX) / 2.0f - width / 2.0f);
        setTop((realStartY + realEndY) / 2.0f - getStrokeWidth() / 2.0f);
        setWidth(width);
        setHeight(getStrokeWidth());
        float rotate = AngleUtils.getAngle(realStartX, realStartY, realEndX, realEndY);
        ElementTransform elementTransform = new ElementTransform();
        elementTransform.postRotate(rotate);
        setTransform(elementTransform);
        notifyOnLayoutChanged();
    }

    @Override
    public void onTranslate(float dx, float dy, float focusX, float focusY, float scale, float rotation,
                            boolean isSideways) {
        //绘制阶段，创建矩形形状
        if (!drawCompleted) {
            //创建线条，直接把坐标转换成宽度，均作为旋转角度计算，不在矩形内创建矩形
            if (TYPE_LINE.equals(getShapeType())) {
                // onStartDraw runs only on calls where the element already has non-zero size, so
                // not on the first call for a new zero-sized element, which is only laid out.
                if (!isEmpty()) {
                    onStartDraw();
                }
                // Here focusX and focusY are the start point, and scale and rotation are the end
                // point, not a zoom factor or an angle.
                layoutLineFromPoints(focusX, focusY, scale, rotation);
            } else {//create rect
                if (!isEmpty()) {
                    onStartDraw();
                }
                layoutRectFromPoints(focusX, focusY, scale, rotation);
            }
            notifyOnUpdate();
            // Returning here keeps a drawing gesture from also applying the base translate and the
            // gesture bookkeeping below.
            return;
        }
        super.onTranslate(dx, dy, focusX, focusY, scale, rotation, isSideways);
        notifyOnUpdate();
        setGestureType(GestureType.TRANSLATE);
        markGestureOperated();
    }

    /**
     * Takes the midpoints of the left and right edges of the canvas rectangle and rotates them
     * about its centre by the transform's angle, giving [startX, startY, endX, endY].
     */
    public float[] getLinePoints() {
        RectF rect = getElementRectInCanvas(true, new RectF());
        float[] dst = new float[]{
                rect.left, rect.top + rect.height() / 2, rect.left + rect.width(), rect.top + rect.height() / 2};
        Matrix m = new Matrix();
        m.postRotate(getTransform().getRotationDegree(), rect.centerX(), rect.centerY());
        m.mapPoints(dst);
        return dst;
    }

    public void onStretchPoint(int pointType, float focusX, float focusY) {
        markGestureOperated();
        // The fixed endpoint is read from the current geometry before relayout, since
        // layoutLineFromPoints overwrites that geometry.
        float[] linePoints = getLinePoints();
        // 5 moves the start point of the line, 6 moves its end point
        if (pointType == 5) {
            layoutLineFromPoints(focusX, focusY, linePoints[2], linePoints[3]);
        } else if (pointType == 6) {
            layoutLineFromPoints(linePoints[0], linePoints[1], focusX, focusY);
        }
    }

    public int getDetailShapeType() {
        return detailShapeType;
    }

    public void setDetailShapeType(int detailShapeType) {
        this.detailShapeType = detailShapeType;
    }

    /**
     * Returns the rectangle's corners, in the order top-left, top-right, bottom-left,
     * bottom-right, as x,y pairs rotated about the centre by the transform's angle.
     */
    public float[] getTransformPositionInCanvas(float scale) {
        RectF rect = getElementRectInCanvas(true, new RectF());
        float[] dst = new float[]{
                rect.left, rect.top, rect.right, rect.top,
                rect.left, rect.bottom, rect.right, rect.bottom};
        Matrix m = new Matrix();
        m.postRotate(getTransform().getRotationDegree(), rect.centerX(), rect.centerY());
        m.mapPoints(dst);
        return dst;
    }

    @Override
    public String getType() {
        return super.getType() == null ? "lineFrame" : super.getType();
    }

    /**
     * A zero width or height counts as empty, so a line laid out with stroke width 0 is empty
     * however long it is.
     */
    @Override
    public boolean isEmpty() {
        return getWidth() == 0.0f || getHeight() == 0.0f;
    }


    public boolean isDrawCompleted() {
        return this.drawCompleted;
    }

    public String getStroke() {
        return this.stroke;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public float getRadius() {
        return this.radius;
    }

    public String getShapeType() {
        return this.shapeType;
    }

    public void setDrawCompleted(boolean drawCompleted) {
        this.drawCompleted = drawCompleted;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    /**
     * Differences are judged by toString, which this class extends with stroke, shadow, stroke
     * width, fill, radius, shape type and the element rect, but not with the dash pattern, line
     * style, mask flag or transient fields.
     */
    @Override
    public boolean areContentDifferent(StateChangeable newState) {
        if (newState instanceof LineFrameElementModel) {
            LineFrameElementModel avatarElementModel = (LineFrameElementModel) newState;
            return !StringUtils.isEqual(this.toString(), avatarElementModel.toString());
        }
        return false;
    }


    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new LineFrameRenderer();
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup viewGroup) {
        LineFrameView elementView = new LineFrameView(viewGroup.getContext());
        elementView.setElement(this);
        elementView.setLayoutParams(this.createElementViewLayoutParams());
        return elementView;
    }

    public String getStrokeLineStyle() {
        return this.strokeLineStyle;
    }

    public void setStrokeLineStyle(String strokeLineStyle) {
        this.strokeLineStyle = strokeLineStyle;
    }


    /**
     * Stroke width follows the parent's scale only when the base reports an update; for example,
     * width 4 under scale 1.5 becomes 6.
     */
    @Override
    public
    boolean onParentScale(float scale, float targetScale) {
        boolean isUpdated = super.onParentScale(scale, targetScale);
        if (isUpdated) {
            setStrokeWidth(getStrokeWidth() * scale);
        }
        return isUpdated;
    }

    public String getStrokeShadowColor() {
        return strokeShadowColor;
    }

    public void setStrokeShadowColor(String strokeShadowColor) {
        this.strokeShadowColor = strokeShadowColor;
    }

    public float getStrokeShadowRadius() {
        return strokeShadowRadius;
    }

    public void setStrokeShadowRadius(float strokeShadowRadius) {
        this.strokeShadowRadius = strokeShadowRadius;
    }

    public boolean isMaskEnable() {
        return maskEnable;
    }

    public void setMaskEnable(boolean maskEnable) {
        this.maskEnable = maskEnable;
    }

    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }


    public void setStrokeWidthProgress(int strokeWidthProgress) {
        this.strokeWidthProgress = strokeWidthProgress;
    }

    public int getStrokeWidthProgress() {
        return strokeWidthProgress;
    }

    @Override
    public void notifyOnLayoutChanged() {
        super.notifyOnLayoutChanged();
    }

    @Override
    public String toString() {
        return toStringBuilder()
                .append(" stroke ").append(stroke)
                .append(" strokeShadowColor ").append(strokeShadowColor)
                .append(" strokeShadowRadius ").append(strokeShadowRadius)
                .append(" strokeWidth ").append(strokeWidth)
                .append(" fill ").append(fill)
                .append(" radius ").append(radius)
                .append(" shapeType ").append(shapeType)
                .append(" linePoints ").append(getElementRect(false))
                .append(" }")
                .toString();
    }

    @Override
    public boolean isClipBounds() {
        return false;
    }

    @Override
    public boolean isClickAlphaPixelPassThrough() {
        return false;
    }

}
