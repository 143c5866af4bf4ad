package com.ixsatix.painter.editor.model.clip;

import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * Magnifier element. Stored sizes stay in document units, and the display getters multiply them by
 * the global scale. For example, featherRadius 4 at global scale 2.5 displays as 10.
 */
@Keep
public class ZoomElement extends BaseElement {
    public static final String TYPE = "magnifier";
    /**
     * 放大区域
     */
    private GDZoomArea zoomArea = new GDZoomArea();
    /**
     * 放大区域样式
     */
    private GDAreaStyle zoomStyle = new GDAreaStyle();
    /**
     * 放大倍数
     */
    private float scaleRatio;
    /**
     * 放大区域羽化半径
     */
    private float featherRadius;

    public float getDisplayFeatherRadius() {
        return featherRadius * getGlobalScale();
    }

    public float getFeatherRadius() {
        return featherRadius;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    public GDZoomArea getZoomArea() {
        return zoomArea;
    }

    public GDAreaStyle getZoomStyle() {
        return zoomStyle;
    }

    /**
     * Scales the element box, the zoom area and both stroke widths in place by the same factor, so
     * the magnified region stays aligned with the element. For example, scale 2 turns
     * zoomArea.left 30 into 60. scaleRatio and featherRadius are left as they are, and the input
     * scale is returned unchanged.
     */
    @Override
    public float onScale(float scale, float scaleRatioX, float scaleRatioY, boolean transformContentRatio) {
        if (zoomStyle != null) {
            zoomStyle.lineWidth *= scale;
        }

        setLeft(getLeft() * scale);
        setTop(getTop() * scale);
        setWidth(getWidth() * scale);
        setHeight(getHeight() * scale);

        if (zoomArea != null) {
            zoomArea.left *= scale;
            zoomArea.top *= scale;
            zoomArea.width *= scale;
            zoomArea.height *= scale;

            if (zoomArea.focosStyle != null) {
                zoomArea.focosStyle.lineWidth *= scale;
            }
        }

        return scale;
    }

    /**
     * Moves the element and its zoom area by the same delta so the magnified region follows the
     * element. Sizes and the ratio arguments are not used.
     */
    @Override
    public void onTranslate(float transX, float transY, float scaleRatioX, float scaleRatioY, float fixRatioX, float fixRatioY, boolean transformContentRatio) {
        setLeft(getLeft() + transX);
        setTop(getTop() + transY);

        if (zoomArea != null) {
            zoomArea.setLeft(zoomArea.left + transX);
            zoomArea.setTop(zoomArea.top + transY);
        }
    }

    public void setFeatherRadius(float featherRadius) {
        this.featherRadius = featherRadius;
    }

    /**
     * Pushes the scale into the nested area and styles so their display getters agree with the
     * element. The zoom setters do not do this, so call this again after replacing zoomArea or
     * zoomStyle.
     */
    @Override
    public void setGlobalScale(float scale) {
        super.setGlobalScale(scale);
        zoomArea.globalScale = scale;
        zoomArea.focosStyle.globalScale = scale;
        zoomStyle.globalScale = scale;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setZoomArea(GDZoomArea zoomArea) {
        this.zoomArea = zoomArea;
    }

    public void setZoomStyle(GDAreaStyle zoomStyle) {
        this.zoomStyle = zoomStyle;
    }

    @Override
    @NotNull
    public ZoomElement clone() {
        // super.clone is shallow, and onScale mutates the nested objects in place. Each one is
        // therefore copied, including focosStyle, because GDZoomArea.clone does not copy it.
        // Otherwise scaling the clone would also scale the original.
        ZoomElement clone = (ZoomElement) super.clone();
        if (zoomArea != null) {
            try {
                clone.zoomArea = zoomArea.clone();
                if (zoomArea.focosStyle != null) {
                    clone.zoomArea.focosStyle = zoomArea.focosStyle.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        if (zoomStyle != null) {
            try {
                clone.zoomStyle = zoomStyle.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return clone;
    }

    @Override
    public boolean areContentDifferent(StateChangeable element) {
        return false;
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return null;
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup containerView) {
        return null;
    }

    /**
     * Fixed padding of 5, whether or not forScale is set.
     */
    @Override
    public int getElementBoxPadding(boolean forScale) {
        return 5;
    }

    /**
     * GDAreaStyle 样式
     */
    @Keep
    public enum LineStyle {
        /**
         * The lowercase strings are what Gson reads and writes. Renaming a constant keeps the JSON
         * the same, but changing a string does not.
         */
        @SerializedName("none")
        NONE,
        @SerializedName("solid")
        SOLID,
        @SerializedName("dashed")
        DASHED
    }

    /**
     * 放大区域样式形状
     */
    @Keep
    public enum Shape {
        /**
         * Same rule as LineStyle: the serialized names, not the constant names, must match the
         * stored data.
         */
        @SerializedName("circle")
        CIRCLE,
        @SerializedName("square")
        SQUARE
    }

    /**
     * 放大区域样式
     */
    @Keep
    public static class GDAreaStyle implements Serializable, Cloneable {
        /**
         * 放大区域样式
         */
        private Shape shape;
        /**
         * 放大区域 color
         */
        private String color;
        /**
         * 放大区域描边大小
         */
        private float lineWidth;
        /**
         * 放大区域描边样式
         */
        private LineStyle lineStyle = LineStyle.NONE;
        /**
         * 全局缩放比例
         */
        private transient float globalScale = 1f;

        public String getColor() {
            return color;
        }

        /**
         * globalScale is transient, so it is never saved and starts at 1. Only the display value
         * is scaled: lineWidth 2 at scale 3 displays as 6.
         */
        public float getDisplayLineWidth() {
            return lineWidth * globalScale;
        }

        public LineStyle getLineStyle() {
            return lineStyle;
        }

        public float getLineWidth() {
            return lineWidth;
        }

        public Shape getShape() {
            return shape;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setLineStyle(LineStyle lineStyle) {
            this.lineStyle = lineStyle;
        }

        public void setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
        }

        public void setShape(Shape shape) {
            this.shape = shape;
        }

        @NonNull
        @Override
        public GDAreaStyle clone() throws CloneNotSupportedException {
            // A shallow copy is enough here, because every field is an enum, a String or a
            // primitive.
            return (GDAreaStyle) super.clone();
        }
    }

    /**
     * 聚焦类
     */
    @Keep
    public static class GDZoomArea implements Serializable, Cloneable {
        /**
         * 放大区域 width
         */
        private float width;
        /**
         * 放大区域 height
         */
        private float height;
        /**
         * 放大区域距离 x
         */
        private float left;
        /**
         * 放大区域距离 y
         */
        private float top;
        /**
         * 放大区域 框
         */
        private GDAreaStyle focosStyle = new GDAreaStyle();
        /**
         * 全局缩放比例
         */
        private transient float globalScale = 1f;

        /**
         * All display getters multiply the stored value by globalScale. For example, width 120 at
         * scale 0.5 displays as 60.
         */
        public float getDisplayHeight() {
            return height * globalScale;
        }

        public float getDisplayLeft() {
            return left * globalScale;
        }

        public float getDisplayTop() {
            return top * globalScale;
        }

        public float getDisplayWidth() {
            return width * globalScale;
        }

        public GDAreaStyle getFocosStyle() {
            return focosStyle;
        }

        public float getHeight() {
            return height;
        }

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }

        public float getWidth() {
            return width;
        }

        public void setFocosStyle(GDAreaStyle focosStyle) {
            this.focosStyle = focosStyle;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        @NonNull
        @Override
        public GDZoomArea clone() throws CloneNotSupportedException {
            // This copy is shallow, so the clone shares focosStyle with the original unless the
            // caller clones it as well.
            return (GDZoomArea) super.clone();
        }
    }
}
