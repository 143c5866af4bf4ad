package com.ixsatix.painter.editor.model.arrow;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.renderer.ArrowRenderer;
import com.ixsatix.painter.editor.view.arrow.ArrowView;

import com.ixsatix.painter.core.utils.AngleUtils;
import com.ixsatix.painter.core.utils.DistanceUtils;

/**
 * Arrow element drawn by dragging from a start point to an end point. The box runs along the
 * arrow: its width is the arrow's length and its rotation is the arrow's angle.
 */
public class ArrowElementModel extends BaseElement {

    public static final String TYPE = "arrow";
    public static final String TAG = "ArrowElementModel";
    /**
     * Screen width relative to a 1242-wide reference; for example, a 1080 px screen gives about
     * 0.87.
     */
    public static final float SCALE = DensityUtil.getScreenWidth(IxsatixApplication.getContext()) / 1242f;
    private static final float STAND_WIDTH = 1242f;
    private String color;
    private ArrowHeadInfo head;
    private ArrowTrunkInfo trunk;
    private ArrowTailInfo tail;
    /**
     * Transient, so it is left out of serialization. It switches drags from drawing the arrow to
     * moving it.
     */
    private transient boolean isCreateComplete;
    private float minWidth;

    public ArrowElementModel() {
        setFrozen(false);
        setDragable(true);
        setRotatable(false);
        setShouldCatchGesture(true);
        setType(TYPE);
        setResize(4);
    }

    /**
     * Maps the two end points to a box centred on their midpoint, keeping the current height. For
     * example, (0,0) to (30,40) at scale 1 gives width 50 and left -10. The transform is replaced,
     * so any earlier flip is dropped.
     */
    private void layout(float startX, float startY, float endX, float endY) {
        // Gesture points are divided by the global scale so that they are in element units.
        float globalScale = getGlobalScale();
        startX /= globalScale;
        startY /= globalScale;
        endX /= globalScale;
        endY /= globalScale;

        float length = DistanceUtils.distance(startX, startY, endX, endY);
        float centerX = (startX + endX) / 2;
        float centerY = (startY + endY) / 2;
        setLeft(centerX - length / 2);
        setTop(centerY - getHeight() / 2);
        setWidth(length);

        float angle = AngleUtils.getAngle(startX, startY, endX, endY);

        ElementTransform elementTransform = new ElementTransform();
        elementTransform.postRotate(angle);
        setTransform(elementTransform);
        notifyOnLayoutChanged();
    }

    @Override
    public boolean areContentDifferent(StateChangeable other) {
        if (!(other instanceof ArrowElementModel)) {
            return true;
        }
        ArrowElementModel model = (ArrowElementModel) other;
        // Any other element type counts as changed. Note that isShapeDifferent throws if this
        // arrow's head, trunk or tail is null.
        return isShapeDifferent(model) || !TextUtils.equals(getColor(), model.getColor()) || !toString().equals(other.toString());
    }

    @Override
    public float onScale(float scale, float pivotX, float pivotY, boolean selectedAll) {
        // Always reports a factor of 1 and leaves the size unchanged.
        return 1f;
    }

    @Override
    public void onTranslate(float dx, float dy, float startX, float startY, float endX, float endY, boolean selectedAll) {
        // Until the first drag ends with a non-empty arrow, dragging redraws the arrow from the
        // gesture start to its current point.
        if (!isCreateComplete) {
            if (isEmpty()) {
                onStartDraw();
            }
            layout(startX, startY, endX, endY);
        } else {
            super.onTranslate(dx, dy, startX, startY, endX, endY, selectedAll);
        }
    }

    @Override
    public void onUp() {
        super.onUp();
        // A zero-size first gesture leaves the element in drawing mode, so the next drag draws
        // again.
        if (!isEmpty() && !isCreateComplete) {
            isCreateComplete = true;
        }
    }

    @Override
    public boolean isEmpty() {
        return getWidth() == 0 || getHeight() == 0;
    }

    @Override
    public boolean isIgnoreNotifyBatch() {
        return true;
    }

    @NonNull
    @Override
    public ArrowRenderer createRenderer() {
        return new ArrowRenderer();
    }

    public String getColor() {
        return color;
    }

    public ArrowHeadInfo getHead() {
        return head;
    }

    public ArrowTrunkInfo getTrunk() {
        return trunk;
    }

    public ArrowTailInfo getTail() {
        return tail;
    }

    public boolean isCreateComplete() {
        return isCreateComplete;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHead(ArrowHeadInfo head) {
        this.head = head;
    }

    public void setTrunk(ArrowTrunkInfo trunk) {
        this.trunk = trunk;
    }

    public void setTail(ArrowTailInfo tail) {
        this.tail = tail;
    }

    public void setCreateComplete(boolean createComplete) {
        isCreateComplete = createComplete;
    }

    @Override
    public ArrowElementModel clone() {
        ArrowElementModel element = (ArrowElementModel) super.clone();
        if (head != null) {
            element.head = head.clone();
        }
        if (tail != null) {
            element.tail = tail.clone();
        }
        if (trunk != null) {
            element.trunk = trunk.clone();
        }
        return element;
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup parent) {
        BaseElementView<ArrowElementModel> view = new ArrowView(parent.getContext());
        view.setElement(this);
        return view;
    }

    @Override
    public String getType() {
        return super.getType() == null ? TYPE : super.getType();
    }

    public float getDesignHeight() {
        // Requires head, trunk and tail to be non-null. The result is the lowest bottom edge of
        // the three parts.
        float trunkBottom = trunk.getTop() + trunk.getHeight();
        return Math.max(Math.max(head.getTop() + head.getHeight(), tail.getTop() + tail.getHeight()), trunkBottom) - 0;
    }

    public float getDesignWidth() {
        // The head's right edge is used when it is positive; otherwise the trunk's right edge is
        // used.
        float desWidth = head.getRight();
        if (desWidth > 0) {
            return desWidth;
        } else {
            return trunk.getRight();
        }
    }

    public float getDesignScale() {
        // If the design height is 0, this gives infinity or NaN.
        return getHeight() / getDesignHeight();
    }

    /**
     * Returns {startX, startY, endX, endY}, the ends of the box's horizontal midline, rotated
     * about its centre and mirrored when flipped. For example, a 100x20 box at the origin gives
     * (0,10) and (100,10) before rotation.
     */
    @NonNull
    public float[] getPoints() {
        RectF rect = getElementRectInCanvas(true, new RectF());
        float[] points = new float[]{
                rect.left,
                rect.top + rect.height() / 2,
                rect.left + rect.width(),
                rect.top + rect.height() / 2
        };
        Matrix matrix = new Matrix();
        matrix.postRotate(getTransform().getRotationDegree(), rect.centerX(), rect.centerY());
        if (getTransform().isHorizontalFlipped()) {
            matrix.postScale(-1, 1, rect.centerX(), rect.centerY());
        }
        matrix.mapPoints(points);
        return points;
    }

    public float getRealWidth() {
        float[] points = getPoints();
        return Math.abs(points[0] - points[2]);
    }

    public float getRealHeight() {
        float[] points = getPoints();
        return Math.abs(points[1] - points[3]);
    }

    public boolean isShapeDifferent(ArrowElementModel other) {
        return !getHead().valueEquals(other.getHead()) || !getTrunk().valueEquals(other.getTrunk()) || !getTail().valueEquals(other.getTail());
    }

    /**
     * 计算尾部是否在头部下方
     */
    public boolean isTailUnderHead() {
        float[] points = getPoints();
        return points[1] >= points[3];
    }

    /**
     * Anchor 1 moves the start and anchor 2 moves the end; other values do nothing. When flipped,
     * the mapped points are swapped, so the correct point stays fixed.
     */
    public void onStretchPoint(int anchor, float newX, float newY) {
        markGestureOperated();
        float[] points = getPoints();
        if (anchor == 1) {
            if (getTransform().isHorizontalFlipped()) {
                layout(newX, newY, points[0], points[1]);
            } else {
                layout(newX, newY, points[2], points[3]);
            }

        } else if (anchor == 2) {
            if (getTransform().isHorizontalFlipped()) {
                layout(points[2], points[3], newX, newY);
            } else {
                layout(points[0], points[1], newX, newY);
            }
        }
    }

    public float getMinWidth() {
        // A value of zero or less falls back to the design width.
        return minWidth > 0 ? minWidth : getDesignWidth();
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

}
