/*
 * Models one mosaic brush stroke, rectangle or ellipse. Its serialized form is a type, an SVG path
 * string, a stroke width and an optional transform, while the drawable geometry lives in transient
 * fields that are rebuilt on demand. getBrushPath and getRectF lazily parse the path string
 * through convertSvgData2Path when their cached geometry is empty. buildTransformSvgPath goes the
 * other way: it normalizes the geometry and regenerates the string through buildSvgPath. The
 * transform getters all go through getTransformMatrix, which applies the transform about the
 * untransformed centre and then scales by zoom, so hit tests, points and bounds share one mapping.
 */
package com.ixsatix.painter.core.model;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.FloatUtils;

import com.ixsatix.painter.core.svg.SvgPathBuilder;
import com.ixsatix.painter.core.svg.SvgPathParser;

import com.ixsatix.painter.core.utils.AngleUtils;
import com.ixsatix.painter.core.utils.ValueEquatable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MosaicElementPath implements Serializable, Cloneable, ValueEquatable<MosaicElementPath> {

    /**
     * Type values are plain string constants compared with equals. A type matching none of them
     * gets an empty outline from the path getters and is handled as a non-brush shape by the
     * bounds methods.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String BRUSH = "mosaicBrush";
        String RECT = "mosaicRect";
        String ELLIPSE = "mosaicEllipse";
    }

    private String type;
    /**
     * SVG path data and the only serialized geometry. convertSvgData2Path parses it and
     * buildSvgPath rewrites it, so changes to brushPath or rectF persist only after
     * buildTransformSvgPath runs.
     */
    private String path;
    private float strokeWidth;
    /**
     * May be null after deserialization or after setTransform(null); getTransform replaces null
     * with a new ElementTransform and stores it, so reading through the getter has that side
     * effect.
     */
    @Nullable
    private ElementTransform transform;

    /**
     * Transient flags are not serialized; clone keeps aiAdded but clears isSelected.
     */
    private transient boolean aiAdded;
    private transient boolean isSelected;
    /**
     * These geometry caches are derived from path. Java deserialization leaves transient fields
     * null, so the getters recreate them when null and refill them from path when empty.
     */
    private transient Path brushPath = new Path();
    private transient RectF rectF = new RectF();

    /**
     * Writes path from the current geometry. An ellipse becomes one ellipse command centred in the
     * rect with half-width and half-height radii, so a rect from (10,20) to (50,40) gives centre
     * (30,30) and radii 20 and 10. Any other type becomes a run of sampled points, and a null type
     * leaves path unchanged.
     */
    private void buildSvgPath(float zoom) {
        if (getType() == null) {
            return;
        }
        SvgPathBuilder builder = new SvgPathBuilder();
        if (Type.ELLIPSE.equals(getType())) {
            RectF rectF = getRectF();
            float w = rectF.width() / 2;
            float h = rectF.height() / 2;
            builder.addEllipse(rectF.left + w, rectF.top + h, w, h);
        } else {
            List<PointF> points = getPathPoints(zoom);
            PointF last = null;
            boolean isBrush = Type.BRUSH.equals(getType());
            for (int i = 0; i < points.size(); i++) {
                PointF pointF = points.get(i);
                if (i == 0) {
                    builder.moveTo(pointF.x, pointF.y);
                } else {
                    // Brush segments use the midpoint of the previous and current point as
                    // control, e.g. last (0,0) and point (10,4) give control (5,2) ending at
                    // (10,4).
                    if (isBrush) {
                        float controlX = (last.x + pointF.x) / 2;
                        float controlY = (last.y + pointF.y) / 2;
                        builder.quadTo(controlX, controlY, pointF.x, pointF.y);
                    } else {
                        builder.lineTo(pointF.x, pointF.y);
                    }
                }
                last = pointF;
            }
        }

        this.path = builder.build();
    }

    /**
     * 生成点集
     */
    @NonNull
    private List<PointF> getPathPoints(float zoom) {
        // For RECT, returns the four corners clockwise from top-left. Otherwise it walks the brush
        // path with PathMeasure, taking a point every step from distance 0 up to but excluding the
        // full length, so a zero-length path gives an empty list.
        List<PointF> points = new ArrayList<>();
        String type = getType();
        if (Type.RECT.equals(type)) {
            RectF rectF = getRectF();
            PointF p1 = new PointF(rectF.left, rectF.top);
            PointF p2 = new PointF(rectF.right, rectF.top);
            PointF p3 = new PointF(rectF.right, rectF.bottom);
            PointF p4 = new PointF(rectF.left, rectF.bottom);
            points.add(p1);
            points.add(p2);
            points.add(p3);
            points.add(p4);
            return points;
        }

        Path brushPath = getBrushPath();
        PathMeasure pm = new PathMeasure(brushPath, false);
        float length = pm.getLength();
        float step;
        // An ellipse is split into about fifty equal steps of its length. A brush samples every 10
        // / zoom units, e.g. zoom 2 gives one point every 5 units, which becomes 10 after the zoom
        // scaling in getTransformMatrix.
        if (Type.ELLIPSE.equals(type)) {
            step = length / 50f;
        } else {
            //间距为10 / zoom
            step = 10f / zoom;
        }
        float[] coords = new float[2];
        for (float distance = 0; distance < pm.getLength(); distance += step) {
            // 获取长度为distance点的坐标
            pm.getPosTan(distance, coords, null);
            points.add(new PointF(coords[0], coords[1]));
        }

        return points;
    }

    /**
     * 构建Transform的SvgPath
     */
    public void buildTransformSvgPath(float zoom) {
        // Run this after geometry edits so that path matches them. A brush is shifted in place
        // until the outer edge of its stroke touches the origin, and that shift moves into the
        // transform. For example, bounds left 100, top 50 and stroke width 20 give offset 10, dx
        // 90 and dy 40; the path moves by (-90,-40) and the transform gains (+90,+40). Because the
        // centre moves by the same amount, getTransformMatrix yields the same drawn position.
        if (isBrushType()) {
            float offset = getStrokeWidth() / 2f;
            Path brushPath = getBrushPath();
            //计算画笔的bounds
            RectF brushBounds = new RectF();
            brushPath.computeBounds(brushBounds, true);
            //将画笔移动到原点
            float dx = brushBounds.left - offset;
            float dy = brushBounds.top - offset;
            Matrix matrix = new Matrix();
            matrix.postTranslate(-dx, -dy);
            brushPath.transform(matrix);

            //把画笔的位移放到transform里面
            getTransform().postTranslate(dx, dy);
        } else {
            // sort swaps edges so that left <= right and top <= bottom when they were stored
            // inverted.
            getRectF().sort();
        }
        buildSvgPath(zoom);
    }

    /**
     * Parses path into geometry: a brush takes the parsed Path, other types store its bounds into
     * the rectF field. That field must be non-null; getRectF and getComputeRectF create it first.
     * Empty data, or a parse failure that is only logged, leaves the current geometry as it was.
     */
    public void convertSvgData2Path() {
        String pathData = getPath();
        if (TextUtils.isEmpty(pathData)) {
            return;
        }

        Path path = null;
        try {
            path = SvgPathParser.parsePath(pathData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (path == null) {
            return;
        }
        if (isBrushType()) {
            this.brushPath = path;
        } else {
            path.computeBounds(rectF, true);
        }
    }

    /**
     * 获取基础的未进行变换的绘制路径
     */
    public Path getBaseTransformPath() {
        // Untransformed outline in model coordinates, built as a new Path that callers may modify.
        Path path = new Path();
        if (Type.BRUSH.equals(getType())) {
            path.set(getBrushPath());
        } else if (Type.RECT.equals(getType())) {
            RectF rectF = getRectF();
            path.addRect(rectF, Path.Direction.CW);
        } else if (Type.ELLIPSE.equals(getType())) {
            RectF rectF = getRectF();
            path.addOval(rectF, Path.Direction.CW);
        }
        return path;
    }

    /**
     * Returns the live cached Path, not a copy, so buildTransformSvgPath and onParentScale reshape
     * it in place. An empty path triggers a reparse on every call, so a brush whose data is empty
     * or unparseable stays empty.
     */
    @NonNull
    public Path getBrushPath() {
        if (brushPath == null) {
            brushPath = new Path();
        }
        if (brushPath.isEmpty()) {
            convertSvgData2Path();
        }
        return brushPath;
    }

    /**
     * Centre of the untransformed bounds multiplied by zoom; the transform is not applied.
     */
    @NonNull
    public PointF getCenterPoint(float zoom) {
        if (!isBrushType()) {
            RectF rectF = getRectF();
            return new PointF(rectF.centerX() * zoom, rectF.centerY() * zoom);
        } else {
            RectF rectF = new RectF();
            getBrushPath().computeBounds(rectF, true);
            return new PointF(rectF.centerX() * zoom, rectF.centerY() * zoom);
        }
    }

    public RectF getComputeRectF() {
        if (rectF == null) {
            rectF = new RectF();
        }
        // A rect with all four edges at zero is taken as not yet computed and is refilled from
        // path.
        if (rectF.left == 0 && rectF.top == 0 && rectF.right == 0 && rectF.bottom == 0) {
            convertSvgData2Path();
        }
        return rectF;
    }

    /**
     * 获取未经transform变换的真实矩形
     *
     * @return 非null的矩形
     */
    public RectF getOriginalRectF() {
        // Returns a new rect, so unlike getRectF, changes to it do not reach the element.
        RectF rectF = new RectF();
        if (!isBrushType()) {
            rectF.set(getRectF());
        } else {
            RectF brushBounds = new RectF();
            getBrushPath().computeBounds(brushBounds, true);
            rectF.set(brushBounds);
        }
        return rectF;
    }

    public String getPath() {
        return path;
    }

    public float[] getPoints() {
        // Eight floats holding the untransformed bound corners as x,y pairs, clockwise from
        // (left,top) through (right,top) and (right,bottom) to (left,bottom).
        float[] points = new float[8];
        RectF rectF;
        if (isBrushType()) {
            rectF = new RectF();
            getBrushPath().computeBounds(rectF, true);
        } else {
            rectF = getRectF();
        }
        points[0] = rectF.left;
        points[1] = rectF.top;
        points[2] = rectF.right;
        points[3] = rectF.top;
        points[4] = rectF.right;
        points[5] = rectF.bottom;
        points[6] = rectF.left;
        points[7] = rectF.bottom;
        return points;
    }

    /**
     * Non-brush types read their bounds here. The result is the cached field itself, so a caller
     * that changes it changes the element.
     */
    public RectF getRectF() {
        if (rectF == null) {
            rectF = new RectF();
        }
        if (rectF.left == 0 && rectF.top == 0 && rectF.right == 0 && rectF.bottom == 0) {
            convertSvgData2Path();
        }
        return rectF;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @NonNull
    public ElementTransform getTransform() {
        if (transform == null) {
            transform = new ElementTransform();
        }
        return transform;
    }

    public Matrix getTransformMatrix(float zoom) {
        // The centre is taken at zoom 1 so the transform pivots in model units before zoom scales
        // everything. For example, centre (50,50), an identity transform and zoom 2 send (60,50)
        // to (10,0), back to (60,50), then to (120,100).
        PointF centerPoint = getCenterPoint(1);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-centerPoint.x, -centerPoint.y);
        matrix.postConcat(getTransform().getMatrixCopy());
        matrix.postTranslate(centerPoint.x, centerPoint.y);
        matrix.postScale(zoom, zoom);

        return matrix;
    }

    /**
     * 获取Path ,经过了Transform变换
     */
    @NonNull
    public Path getTransformPath(float zoom) {
        Path path = new Path();
        Matrix matrix = getTransformMatrix(zoom);
        if (Type.BRUSH.equals(getType())) {
            path.set(getBrushPath());
        } else if (Type.RECT.equals(getType())) {
            RectF rectF = getRectF();
            path.addRect(rectF, Path.Direction.CW);
        } else if (Type.ELLIPSE.equals(getType())) {
            RectF rectF = getRectF();
            path.addOval(rectF, Path.Direction.CW);
        }
        path.transform(matrix);
        return path;
    }

    /**
     * 获取点集合,经过了Transform的变换
     */
    @NonNull
    public float[] getTransformPoints(float zoom) {
        float[] points = new float[8];
        RectF rectF;
        if (isBrushType()) {
            rectF = new RectF();
            getBrushPath().computeBounds(rectF, true);
        } else {
            rectF = getRectF();
        }
        points[0] = rectF.left;
        points[1] = rectF.top;
        points[2] = rectF.right;
        points[3] = rectF.top;
        points[4] = rectF.right;
        points[5] = rectF.bottom;
        points[6] = rectF.left;
        points[7] = rectF.bottom;
        Matrix matrix = getTransformMatrix(zoom);
        // The corners are mapped rather than the rect, so the four points keep any rotation or
        // skew and may form a parallelogram.
        matrix.mapPoints(points);
        return points;
    }

    /**
     * 获取视图矩形，在应用了Transform后
     *
     * @return 非null的矩形
     */
    @NonNull
    public RectF getTransformRectF(float zoom) {
        RectF rectF = new RectF();
        if (!isBrushType()) {
            rectF.set(getRectF());
        } else {
            RectF brushBounds = new RectF();
            getBrushPath().computeBounds(brushBounds, true);
            rectF = brushBounds;
        }

        Matrix matrix = getTransformMatrix(zoom);
        // mapRect stores the axis-aligned box around the mapped corners, so a rotated element
        // gives a box larger than its shape.
        matrix.mapRect(rectF);

        return rectF;
    }

    public String getType() {
        return type;
    }

    public boolean isAiAdded() {
        return aiAdded;
    }

    public boolean isBrushType() {
        return Type.BRUSH.equals(getType());
    }

    public boolean isInTouchPoint(float x, float y) {
        boolean isContains = false;
        String type = getType();
        // The point is tested in model coordinates because the path is built at zoom 1. Brushes
        // use a stroke-distance test with strokeWidth. Other shapes are rasterized into a Region
        // clipped to their truncated integer bounds, and the point is truncated too, so 10.9 tests
        // pixel 10.
        Path path = getTransformPath(1);

        if (Type.BRUSH.equals(type)) {
            isContains = AngleUtils.isPointInStroke(x, y, path, strokeWidth);
        } else {
            Region region = new Region();
            RectF rectF = new RectF();
            path.computeBounds(rectF, true);
            region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            isContains = region.contains((int) x, (int) y);
        }

        return isContains;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 父元素进行缩放时候的响应
     */
    public void onParentScale(float scaleX, float scaleY, float zoom) {
        //对path, rect, transform等做缩放
        Matrix matrix = new Matrix();
        // Scales the cached brush path in place, the rect edges and the transform translation by
        // the parent factors, while strokeWidth follows scaleX only. The transform's other
        // coefficients are kept, and buildTransformSvgPath then re-anchors the brush and rewrites
        // path.
        matrix.postScale(scaleX, scaleY);
        RectF rectF = getRectF();
        getBrushPath().transform(matrix);
        rectF.set(rectF.left * scaleX, rectF.top * scaleY, rectF.right * scaleX, rectF.bottom * scaleY);
        strokeWidth *= scaleX;
        if (transform != null) {
            float tx = transform.getTx();
            float ty = transform.getTy();
            transform.setTx(tx * scaleX);
            transform.setTy(ty * scaleY);
        }

        //强制重新构建path和transform
        buildTransformSvgPath(zoom);
    }

    public void setAiAdded(boolean aiAdded) {
        this.aiAdded = aiAdded;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTransform(@Nullable ElementTransform transform) {
        this.transform = transform;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public MosaicElementPath clone() {
        MosaicElementPath mosaicElementPath = null;
        try {
            // super.clone copies fields shallowly, so the rect and transform get their own copies.
            // convertSvgData2Path re-parses path, which gives a brush with parsable data its own
            // Path instead of the original's. Any failure is logged and null is returned.
            mosaicElementPath = (MosaicElementPath) super.clone();
            mosaicElementPath.rectF = new RectF(rectF);
            mosaicElementPath.convertSvgData2Path();
            if (this.transform != null) {
                mosaicElementPath.transform = this.transform.clone();
            }
            mosaicElementPath.isSelected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mosaicElementPath;
    }

    @Override
    public boolean valueEquals(@NonNull MosaicElementPath other) {
        // Compares only serialized state, so geometry edits count only once path is rebuilt.
        // getTransform is called on both elements, so a null transform on either is first replaced
        // by a new ElementTransform.
        return TextUtils.equals(other.getType(), getType()) &&
                TextUtils.equals(other.getPath(), getPath()) &&
                FloatUtils.isEqual(other.getStrokeWidth(), getStrokeWidth()) &&
                other.getTransform().valueEquals(getTransform());
    }
}
