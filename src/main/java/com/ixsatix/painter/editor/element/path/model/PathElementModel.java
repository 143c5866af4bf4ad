/*
 * Holds the data and editing behaviour of a drawn path element: a freehand brush stroke, a line or
 * arrow, or a rectangle or ellipse, optionally as a focus mask. The shape string chosen by
 * setPathShape decides which gesture manager is built lazily, how touches are hit-tested, when the
 * element counts as empty and how rendering effects are scaled. While isDrawCompleted is false,
 * drags go to the gesture manager, which builds the path. Once it is true, drags move the whole
 * element. The effect list always holds at least a main BrushEffect on access, and render-time
 * copies are scaled from it without touching the stored values.
 */
package com.ixsatix.painter.editor.element.path.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.editor.element.path.gesture.BrushPathGestureManager;
import com.ixsatix.painter.editor.element.path.gesture.RectPathGestureManager;
import com.ixsatix.painter.editor.element.path.gesture.LinePathGestureManager;
import com.ixsatix.painter.editor.element.path.gesture.PathGestureManager;
import com.ixsatix.painter.editor.element.path.gesture.PathPointInfoManager;

import com.ixsatix.painter.editor.element.path.render.PathElementRenderer;

import com.ixsatix.painter.editor.util.PathStringUtils;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.ObjectUtils;
import com.ixsatix.foundations.sdk.core.RectUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.gdcanvasview.effects.model.BrushEffect;
import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;
import com.ixsatix.gdcanvasview.effects.model.PathEffect;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.EffectedResult;
import com.ixsatix.painter.core.model.IEffectResultedFeature;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.DelegateElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.R;
import com.ixsatix.painter.editor.element.path.edit.PathEditRender;
import com.ixsatix.painter.editor.util.CGRect;

import com.ixsatix.painter.core.utils.AngleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Element model for path shapes; it also creates its own edit render, view and renderer, and
 * exposes the effect bounds computed at render time.
 */
public class PathElementModel extends BaseElement implements DelegateElementView.EditRenderFactory, IEffectResultedFeature {
    public static final String TYPE = "path";

    /**
     * Scale given to the head and tail effects by initPrepare.
     */
    public static final int LIMIT_TIME_STAMP = 5;

    /**
     * Serialized path data; it is parsed into a Path by PathPointInfoManager and into points by
     * PathStringUtils.
     */
    private String path;
    /**
     * Shape key compared case-insensitively: brush, arrow_brush, arrow, line, rect, ellipse,
     * rect_focus or ellipse_focus.
     */
    private String pathShape;
    private boolean maskEnable = true;
    /**
     * When greater than zero, the rendered shadow blur is line width times this ratio; otherwise
     * the effect's own blur is scaled.
     */
    private float effectShadowBlurScale;
    /**
     * When greater than zero, the rendered stroke width is line width times this ratio; otherwise
     * the stroke's own width is scaled.
     */
    private float effectStrokeWidthScale;
    private List<BrushEffect> pathEffects = new ArrayList<>();
    /**
     * Transient caches are left out of the serialized form and are rebuilt on demand;
     * resetElementTransData and clone drop them.
     */
    private transient PathGestureManager pathGestureManger;
    private transient PathPointInfoManager pathPointInfoManager;
    protected transient Runnable mChangeRunnable;
    protected transient Runnable mUpdateRunnable;
    protected transient PathElementRenderer mElementRender;
    /**
     * False while the user is still drawing the shape; this routes onTranslate and gates the
     * offset in getEffectedResultOffset.
     */
    private transient boolean isDrawCompleted;
    /**
     * Bounds produced by the renderer for the drawn effect; offsets and arrow bounds are read from
     * it.
     */
    private EffectedResult effectedResult;
    private float radius;

    public PathElementModel() {
        super();
        setType(TYPE);
        setDragable(true);
        setShouldCatchGesture(true);
    }

    /**
     * Checks for a non-null colour only, while the instance hasStroke also rejects an empty
     * colour.
     */
    private static boolean hasStroke(EffectStroke effectStroke) {
        return effectStroke != null && effectStroke.getColor() != null;
    }

    private static boolean hastShadow(EffectShadow effectShadow) {
        return effectShadow != null && effectShadow.getColor() != null;
    }

    @Override
    public boolean checkNeedGenerateImageUrl() {
        return true;
    }

    /**
     * With no parsable path the bounds stay empty, so the result is (0, 0). Otherwise the centre
     * of the exact path bounds is multiplied by pathScale.
     */
    private PointF getCenterPoint(float pathScale) {
        Path path = getPathInfo();
        RectF rectF = new RectF();
        if (path != null) {
            path.computeBounds(rectF, true);
        }
        return new PointF(rectF.centerX() * pathScale, rectF.centerY() * pathScale);
    }

    /**
     * Line width is multiplied by the global scale so that the tolerance matches canvas
     * coordinates; 20 is passed as the extra touch distance.
     */
    private boolean isInTouch(float x, float y) {
        Path transformPathInCanvas = getTransformPathInCanvas();
        if (transformPathInCanvas != null) {
            return AngleUtils.isPointNearPath(x, y, transformPathInCanvas, getLineWidth() * getGlobalScale(), 20.0F);
        }
        return false;
    }

    @Override
    public boolean checkInTouchPoint(float x, float y) {
        if (isArrowBrushFrameShape()) {
            return hasDrawScrawlPath() && isInTouch(x, y);
        }
        return getFixedRegionInCanvas(20, true).contains((int) x, (int) y);
    }

    @Override
    public boolean isDragable() {
        // An empty element cannot be dragged; for example, a line with zero width is not draggable
        // even when the base class allows it.
        return super.isDragable() && !isEmpty();
    }


    /**
     * Replaces rather than appends, so after a non-null call the effect becomes the only one in
     * the list; null leaves the list unchanged.
     */
    public void addEffects(BrushEffect brushEffect) {
        if (brushEffect != null) {
            pathEffects.clear();
            pathEffects.add(brushEffect);
        }
    }

    /**
     * Applies the element transform about the path centre and then scales the result. With a
     * centre of (50, 30) and no rotation or flip, the centre stays at (50, 30), and pathScale 2
     * then moves it to (100, 60).
     */
    public Matrix getTransformMatrix(float pathScale) {
        Matrix matrix = new Matrix();
        PointF centerPoint = getCenterPoint(1);
        matrix.postTranslate(-centerPoint.x, -centerPoint.y);
        matrix.postConcat(getTransformMatrixCopy());
        matrix.postTranslate(centerPoint.x, centerPoint.y);
        matrix.postScale(pathScale, pathScale);
        return matrix;
    }


    @Override
    public boolean areContentDifferent(StateChangeable old) {
        boolean isDiff = false;
        if (old instanceof PathElementModel) {
            isDiff = !StringUtils.isEqual(this.toString(), ((PathElementModel) old).toString());
        }
        return isDiff;
    }

    /**
     * For example, line width 4 at global scale 1.5 displays as 6.
     */
    public float getDisplayLineWidth() {
        return this.getLineWidth() * getGlobalScale();
    }

    public float getDisplayRadius() {
        return radius * getGlobalScale();
    }

    /**
     * Rect and ellipse, line and arrow shapes always take the offset from the effected result.
     * Brush shapes take it only after drawing has completed, and any other shape gets (0, 0).
     */
    public float[] getEffectedResultOffset() {
        EffectedResult effectedResult = getEffectedResult();
        float offsetX = 0;
        float offsetY = 0;
        if (isLineFrameShape() || isLineArrowFrameShape()) {
            offsetX = effectedResult.getLeft();
            offsetY = effectedResult.getTop();
        } else if (isBrushType() || isArrowBrushType()) {
            if (isDrawCompleted()) {
                offsetX = effectedResult.getLeft();
                offsetY = effectedResult.getTop();
            }
        }
        return new float[]{offsetX, offsetY};
    }


    @Override
    public EditRender createEditRender() {
        // Decodes the dot icon anew on each call and hands it to the path edit render.
        Bitmap bitmap = BitmapFactory.decodeResource(IxsatixApplication.getContext().getResources(), R.drawable.editor_ic_dot);
        return new PathEditRender(bitmap);
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup viewGroup) {
        DelegateElementView elementView = new DelegateElementView<>(viewGroup.getContext(), this);
        elementView.setElement(this);
        elementView.setLayoutParams(createElementViewLayoutParams());
        return elementView;
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new PathElementRenderer();
    }

    @NonNull
    @Override
    public Path getElementPathInCanvas(int paddingAbs, boolean shadowEnabled) {
        // Builds the element rectangle as a closed four-corner path and then applies the global
        // transform, so rotation and flip carry over to the outline.
        Path path = new Path();
        RectF rectF = getElementRectInCanvas(shadowEnabled, new RectF());
        float globalScale = shadowEnabled ? getGlobalScale() : 1f;
        // For arrows whose line gesture manager asks for effected bounds, the horizontal extent
        // comes from the effected result. With left 10, effected left -5, width 40 and scale 2,
        // the new right is 10 + 80 = 90 and the new left is 10 - 10 = 0.
        if (isArrowType() && this.getPathGestureManger() != null && ((LinePathGestureManager) (this.getPathGestureManger())).shouldUseEffectedBounds(globalScale)) {
            EffectedResult effectedResult = this.getEffectedResult();
            rectF.right = rectF.left + effectedResult.getWidth() * globalScale;
            rectF.left += effectedResult.getLeft() * globalScale;
        }
        // A negative inset grows the rectangle by paddingAbs on every side; zero or negative
        // padding leaves it as is.
        if (paddingAbs > 0) {
            rectF.inset(-paddingAbs, -paddingAbs);
        }
        float[] floats = RectUtils.getCornersFromRect(rectF);
        path.moveTo(floats[0], floats[1]);
        path.lineTo(floats[2], floats[3]);
        path.lineTo(floats[4], floats[5]);
        path.lineTo(floats[6], floats[7]);
        path.close();
        path.transform(getGlobalTransformMatrix(shadowEnabled, false));
        return path;
    }


    @Override
    public RectF getExpandRectF() {
        // Uses a fresh renderer that loads synchronously, so the effected rect is ready once
        // setElementSync returns.
        final PathElementRenderer elementRenderer = (PathElementRenderer) (createRenderer());
        elementRenderer.setElementSync(true, this, new ElementLoadListener() {
            @Override
            public void onLoadFail(DataException e) {
                elementRenderer.setLoadResourcesComplete(true);
            }

            @Override
            public void onLoadSuccess() {
                elementRenderer.setLoadResourcesComplete(true);
            }
        });
        // This also marks the element as fully drawn as a side effect, which changes how later
        // drags and offsets behave.
        setDrawCompleted(true);
        CGRect cgRect = elementRenderer.getEffectedRect();
        // Missing renderer bounds give an empty rectangle at the origin instead of null.
        if (cgRect == null || cgRect.origin == null || cgRect.size == null) {
            return new RectF(0, 0, 0, 0);
        }
        return new RectF(cgRect.origin.x, cgRect.origin.y, cgRect.origin.x + cgRect.size.width, cgRect.origin.y + cgRect.size.height);
    }

    public String getLineColor() {
        return getMainEffect().getColor();
    }

    public float getLineWidth() {
        return getMainEffect().getWidth();
    }

    @NonNull
    public BrushEffect getMainEffect() {
        if (ObjectUtils.isEmpty(pathEffects)) {
            PathEffect effect = new BrushEffect();
            effect.setEnable(true);
            pathEffects.add((BrushEffect) effect);
        }
        return pathEffects.get(0);
    }

    public String getPath() {
        return path;
    }

    public List<BrushEffect> getPathEffects() {
        //确保至少有一个主效果
        getMainEffect();
        return this.pathEffects;
    }

    @Nullable
    public PathGestureManager getPathGestureManger() {
        if (pathGestureManger != null) {
            return pathGestureManger;
        }
        if (isBrushType() || isArrowBrushType()) {
            pathGestureManger = new BrushPathGestureManager(this);
        } else if (isRectType() || isEllipseType() || isMaskRectType() || isMaskEllipseType()) {
            pathGestureManger = new RectPathGestureManager(this);
        } else if (isLineType() || isArrowType()) {
            pathGestureManger = new LinePathGestureManager(this);
        } else {
            return null;
        }
        return pathGestureManger;
    }

    @Nullable
    public Path getPathInfo() {
        return getPathPointInfoManager().parsePath(getPath());
    }

    @NonNull
    public PathPointInfoManager getPathPointInfoManager() {
        if (pathPointInfoManager == null) {
            pathPointInfoManager = new PathPointInfoManager();
        }
        return pathPointInfoManager;
    }

    public String getPathShape() {
        return pathShape;
    }

    /**
     * Reads the points collected by the point manager, not the points parsed from the path string.
     */
    public List<PointF> getPoint() {
        return getPathPointInfoManager().getPoints();
    }

    public float getRadius(float pathScale) {
        return radius * pathScale;
    }

    public float getRadius() {
        return radius;
    }

    @Nullable
    public RectF getRenderRectTransformRectF(float pathScale) {
        if (getPathGestureManger() == null) {
            return null;
        }
        return ((RectPathGestureManager) (getPathGestureManger())).getTransformRectF(pathScale);
    }

    /**
     * 获取渲染的时候，根据缩放值返回的PathEffectList list
     * <p>
     * 1、默认返回拷贝结果
     * 2、所有的返回list 都设置width 当前pathScale
     * 3、有阴影或者有外框 按照比率或原始值缩放
     */
    public List<BrushEffect> getRenderScalePathEffect(float pathScale) {
        //确保至少有一个主效果
        getMainEffect();
        List<BrushEffect> scalePathEffect = new ArrayList<>();
        // Every entry is built from a clone of the matching stored effect, so the stored effects
        // are never modified. The result has as many entries as pathEffects.
        for (int i = 0; i < pathEffects.size(); i++) {
            BrushEffect newEffect = pathEffects.get(i);
            newEffect = newEffect.clone();
            if (newEffect != null) {
                // The main width is always multiplied by pathScale, whatever ratios are set.
                newEffect.setWidth(newEffect.getWidth() * pathScale);
                if (hasStroke(newEffect.getStroke())) {
                    if (getEffectStrokeWidthScale() > 0) {
                        //使用主线条的 宽度*比率 否则使用本身的宽带
                        newEffect.getStroke().setWidth(getLineWidth() * getEffectStrokeWidthScale() * pathScale);
                    } else {
                        newEffect.getStroke().setWidth(newEffect.getStroke().getWidth() * pathScale);
                    }
                }
                if (hastShadow(newEffect.getShadow())) {
                    if (getEffectShadowBlurScale() > 0) {
                        newEffect.getShadow().setBlur(getLineWidth() * getEffectShadowBlurScale() * pathScale);
                    } else {
                        newEffect.getShadow().setBlur(newEffect.getShadow().getBlur() * pathScale);
                    }
                    // Every rendered shadow has its type forced to base.
                    newEffect.getShadow().setType("base");
                }
                if (isArrowBrushFrameShape() || isLineArrowFrameShape()) {
                    // Brush and line or arrow shapes render with round joins.
                    newEffect.setJoin("round");
                    //修改描边的边角元素 不然如果较大 尖角会超边
                    if (hasStroke(newEffect.getStroke())) {
                        newEffect.getStroke().setJoin("round");
                    }
                }
                scalePathEffect.add(newEffect);
            }
        }
        return scalePathEffect;
    }

    public String getRenderTransformPathSvg(float pathScale) {
        //如果是变形的 以及直线类型的才处理 其他的 依然直接渲染原始数据
        if ((isArrowBrushFrameShape() || isLineArrowFrameShape() || isLineFrameShape())
                && this.getPathGestureManger() != null) {
            return this.getPathGestureManger().getTransformPathSvg(pathScale);
        } else {
            return "";
        }

    }

    /**
     * A missing shadow reads as an empty colour, and a missing stroke below does the same for
     * colour and reads as zero for width.
     */
    public String getShadowColor() {
        if (getMainEffect().getShadow() == null) {
            return "";
        }
        return getMainEffect().getShadow().getColor();
    }

    public String getStroke() {
        return "";
    }

    public String getStrokeColor() {
        if (getMainEffect().getStroke() == null) {
            return "";
        }
        return getMainEffect().getStroke().getColor();
    }


    public float getStrokeWidth() {
        if (getMainEffect().getStroke() == null) {
            return 0;
        }
        return getMainEffect().getStroke().getWidth();
    }

    @Nullable
    public Path getTransformPathInCanvas() {
        Path pathInfo = getPathInfo();
        if (pathInfo == null) return null;
        Matrix matrix = getTransformMatrix(getGlobalScale());
        matrix.postTranslate(getX() * getGlobalScale(), getY() * getGlobalScale());
        pathInfo.transform(matrix);
        return pathInfo;
    }


    /**
     * True if points were collected during drawing or if a path string is already stored.
     */
    public boolean hasDrawScrawlPath() {
        return getPathPointInfoManager().hasPoints() || !TextUtils.isEmpty(path);
    }

    public boolean hasPoints() {
        return getPathPointInfoManager().hasPoints();
    }

    public boolean hasShadow() {
        return getMainEffect().getShadow() != null
                && !TextUtils.isEmpty(getMainEffect().getShadow().getColor());
    }

    public boolean hasStroke() {
        return getMainEffect().getStroke() != null
                && !TextUtils.isEmpty(getMainEffect().getStroke().getColor());
    }


    public void initPrepare() {
        //初始化一次 head 和tail
        if (getMainEffect().getTail() != null || getMainEffect().getHead() != null) {
            if (getMainEffect().getTail() != null) {
                getMainEffect().getTail().setScale(LIMIT_TIME_STAMP);
            }
            if (getMainEffect().getHead() != null) {
                getMainEffect().getHead().setScale(LIMIT_TIME_STAMP);
            }
        }
    }

    public boolean isArrowBrushFrameShape() {
        return isBrushType() || isArrowBrushType();
    }

    public boolean isArrowBrushType() {
        return "arrow_brush".equalsIgnoreCase(getPathShape());
    }


    public boolean isArrowType() {
        return "arrow".equalsIgnoreCase(getPathShape());
    }

    public boolean isBrushType() {
        return "brush".equalsIgnoreCase(getPathShape());
    }

    public boolean isDrawCompleted() {
        return isDrawCompleted;
    }

    public boolean isEllipseShape() {
        return isEllipseType() || isMaskEllipseType();
    }


    public boolean isEllipseType() {
        return "ellipse".equalsIgnoreCase(getPathShape());
    }

    @Override
    public boolean isEmpty() {
        // Brush shapes are empty without points or a path string. Line, arrow, rect and ellipse
        // shapes are empty when either dimension is zero. Any other shape is never empty.
        if (isArrowBrushFrameShape()) {
            return !(hasPoints() || !TextUtils.isEmpty(path)
            );

        } else if (isLineArrowFrameShape()
                || isLineFrameShape()
        ) {
            return getWidth() == 0 || getHeight() == 0;
        }

        return false;
    }

    public boolean isLineArrowFrameShape() {
        return isArrowType() || isLineType();
    }

    /**
     * Covers only the focus-mask variants of rect and ellipse.
     */
    public boolean isLineFrameMaskShape() {
        return isMaskEllipseType() || isMaskRectType();
    }

    //线性的元素
    public boolean isLineFrameShape() {
        return isRectType()
                || isMaskRectType()
                || isEllipseType()
                || isMaskEllipseType();
    }

    public boolean isLineType() {
        return "line".equalsIgnoreCase(getPathShape());
    }

    public boolean isMaskEllipseType() {
        return "ellipse_focus".equalsIgnoreCase(getPathShape());
    }

    public boolean isMaskEnable() {
        return maskEnable;
    }

    public boolean isMaskRectType() {
        return "rect_focus".equalsIgnoreCase(getPathShape());
    }

    public boolean isPathEmpty() {
        return TextUtils.isEmpty(path);
    }

    public boolean isRectType() {
        return "rect".equalsIgnoreCase(getPathShape());
    }

    @Override
    public void notifyOnLayoutChanged() {
        super.notifyOnLayoutChanged();
    }

    @Override
    public void notifyOnUpdate() {
        super.notifyOnUpdate();
    }

    @Override
    public boolean onParentScale(float parentScaleX, float parentScaleY) {
        boolean result = super.onParentScale(parentScaleX, parentScaleY);
        // The base class decides whether scaling applies; only then are the path points and
        // effects rescaled.
        if (result) {
            if (!isPathEmpty()) {
                // Each stored point is scaled per axis and written back as a new path string; for
                // example, (10, 20) with factors 2 and 3 becomes (20, 60).
                List<PointF> pointFList = PathStringUtils.parsePoints(getPath());
                if (!ObjectUtils.isEmpty(pointFList)) {
                    for (PointF pointF : pointFList) {
                        pointF.x = pointF.x * parentScaleX;
                        pointF.y = pointF.y * parentScaleY;
                    }
                    setPath(PathStringUtils.toPathString(pointFList));
                }
            }
            //缩放所有的线条起始
            replaceEffect(getRenderScalePathEffect(parentScaleX));
        }
        return result;
    }

    @Override
    public void onTranslate(float rawDeltaX, float rawDeltaY, float downX, float downY, float x, float y, boolean isFinish) {
        // While drawing, the drag shapes the path through the gesture manager instead of moving
        // the element.
        if (!isDrawCompleted()) {
            PathGestureManager pathGestureManager = getPathGestureManger();
            if (pathGestureManager != null) {
                pathGestureManager.onTranslate(rawDeltaX, rawDeltaY, downX, downY, x, y, isFinish);
            }
        } else {
            super.onTranslate(rawDeltaX, rawDeltaY, downX, downY, x, y, isFinish);
            // Rect and ellipse shapes, including the mask variants, also need an update
            // notification after being moved.
            if (isLineFrameShape()) {
                notifyOnUpdate();
            }
            markGestureOperated();
            setGestureType(GestureType.TRANSLATE);
        }
    }

    @Override
    public void onUp() {
        Path pathInfo = getPathInfo();
        // Lets the gesture manager finish the shape and relayout only while drawing is in progress
        // and a path can be parsed.
        if (!isDrawCompleted() && pathInfo != null) {
            RectF rectF = new RectF();
            pathInfo.computeBounds(rectF, true);
            if (getPathGestureManger() != null) {
                getPathGestureManger().onUp();
            }
            notifyOnLayoutChanged();
        }
        super.onUp();
        // Change and update callbacks last one gesture and are cleared on every up.
        mChangeRunnable = null;
        mUpdateRunnable = null;
    }


    /**
     * Clears first, so a null or empty list leaves no effects until getMainEffect adds the
     * default.
     */
    public void replaceEffect(List<BrushEffect> pathEffects) {
        this.pathEffects.clear();
        if (!ObjectUtils.isEmpty(pathEffects)) {
            this.pathEffects.addAll(pathEffects);
        }
    }

    /**
     * Prepares the element for a new drawing. Line, arrow, rect and ellipse shapes start at zero
     * size and grow with the gesture, whereas brush shapes cover the whole canvas from the origin.
     */
    public void resetElementTransData(float canvasWidth, float canvasHeight) {
        setDrawCompleted(false);
        setSelected(true);
        setPath(null);
        setShouldCatchGesture(true);
        if (isArrowType() || isLineFrameShape() || isLineType()) {
            setWidth(0);
            setHeight(0);
        } else {
            setWidth(canvasWidth);
            setHeight(canvasHeight);
            setLeft(0);
            setTop(0);
        }
        // Drops the cached managers so that the next access rebuilds them for the current shape
        // with no old points; the new identify makes it a distinct element.
        this.pathGestureManger = null;
        this.pathPointInfoManager = null;
        mChangeRunnable = null;
        mUpdateRunnable = null;
        setIdentify(BaseElement.getNextIdentify());
    }

    public void setDrawCompleted(boolean drawCompleted) {
        isDrawCompleted = drawCompleted;
    }

    @Override
    public void setEffectedResult(EffectedResult effectedResult) {
        this.effectedResult = effectedResult;
    }

    public void setLineColorOnly(String lineColor) {
        this.getMainEffect().setColor(lineColor);
    }

    public void setLineWidth(float lineWidth) {
        this.getMainEffect().setWidth(lineWidth);
    }

    public void setMaskEnable(boolean maskEnable) {
        this.maskEnable = maskEnable;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores the given list itself, so later changes to either list affect both.
     */
    public void setPathEffects(List<BrushEffect> pathEffects) {
        this.pathEffects = pathEffects;
    }

    public void setPathShape(String pathShape) {
        this.pathShape = pathShape;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Each of these setters does nothing when the main effect has no shadow or stroke to change.
     */
    public void setShadowColor(String color) {
        if (getMainEffect().getShadow() != null) {
            getMainEffect().getShadow().setColor(color);
        }
    }

    public void setStrokeColor(String color) {
        if (getMainEffect().getStroke() != null) {
            getMainEffect().getStroke().setColor(color);
        }
    }

    public void setStrokeWidth(float width) {
        if (getMainEffect().getStroke() != null) {
            getMainEffect().getStroke().setWidth(width);
        }
    }

    @Override
    public String toString() {
        StringBuilder rectStringBuilder = toStringBuilder();
        // areContentDifferent relies on this text, so any field that should count as a content
        // change must be appended here.
        return rectStringBuilder.append(" path ").append(this.path).append(" pathShape ").append(pathShape).append(" effectShadowBlurScale ").append(effectShadowBlurScale)
                .append(" effectStrokeWidthScale ").append(effectStrokeWidthScale).append(" radius ").append(radius).append(" pathEffects ")
                .append(BrushEffectUtils.effectToString(pathEffects)).append(" }").toString();
    }

    @Override
    public PathElementModel clone() {
        // Effects and the effected result are cloned one by one, so the copy does not share them
        // with this element. Caches are set to null so that the copy builds its own managers bound
        // to itself.
        PathElementModel model = (PathElementModel) super.clone();
        model.pathShape = this.pathShape;
        model.pathEffects = new ArrayList<>();
        if (!ObjectUtils.isEmpty(this.pathEffects)) {
            for (BrushEffect brushEffect : this.pathEffects) {
                model.pathEffects.add(brushEffect.clone());
            }
        }
        model.pathPointInfoManager = null;
        model.pathGestureManger = null;
        // 拷贝渲染结果
        if (this.effectedResult != null) {
            model.setEffectedResult(this.effectedResult.clone());
        } else {
            model.setEffectedResult(null);
        }
        // The copy does not inherit this element's selection listener.
        model.setOnSelectChangedListener(null);
        return model;
    }


    public float getEffectShadowBlurScale() {
        return effectShadowBlurScale;
    }

    public float getEffectStrokeWidthScale() {
        return effectStrokeWidthScale;
    }

    @Override
    public EffectedResult getEffectedResult() {
        // Created lazily, so this never returns null, and a new result starts with the
        // EffectedResult defaults.
        if (effectedResult == null) {
            effectedResult = new EffectedResult();
        }
        return effectedResult;
    }

    /**
     * Copies the two scaling ratios along with the effects. Because getPathEffects is used, the
     * source contributes at least one effect.
     */
    public void replaceEffect(@Nullable PathElementModel newElement) {
        if (newElement != null) {
            this.effectShadowBlurScale = newElement.effectShadowBlurScale;
            this.effectStrokeWidthScale = newElement.effectStrokeWidthScale;
            this.replaceEffect(newElement.getPathEffects());
        }
    }

    @NonNull
    public Matrix getTransformMatrix(boolean shadowEnable, float x, float y) {
        Matrix matrix = new Matrix();
        if (shadowEnable) {
            matrix.postScale(getTransform().isHorizontalFlipped() ? -1 : 1,
                    getTransform().isVerticalFlipped() ? -1 : 1,
                    x,
                    y
            );
            matrix.postRotate(getTransform().getUnFlippedTransform().getRotationDegree(),
                    x,
                    y
            );
        }
        return matrix;
    }

    @Override
    public boolean isClickAlphaPixelPassThrough() {
        return false;
    }

    @Override
    public boolean isClipBounds() {
        return false;
    }

    @Override
    public boolean isIgnoreNotifyBatch() {
        return true;
    }

    @Override
    public boolean isImageBoxElement() {
        return false;
    }
}
