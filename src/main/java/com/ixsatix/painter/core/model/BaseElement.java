package com.ixsatix.painter.core.model;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.yoga.YogaNode;
import com.ixsatix.painter.core.config.ElementConfig;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.feature.IElementFeature;
import com.ixsatix.painter.core.model.feature.IElementMatrixInfo;
import com.ixsatix.painter.core.model.feature.IElementSizeInfo;
import com.ixsatix.painter.core.model.feature.IPainterCropAction;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An element of a painter page: a box (left, top, width, height) in its parent's units with an
 * affine transform about the box centre, an opacity, gesture switches and a listener list. Each
 * subclass makes its own renderer and view.
 */
public abstract class BaseElement implements Serializable, Cloneable, StateChangeable,
        IElementFeature, IElementSizeInfo, IElementMatrixInfo, IPainterCropAction,
        com.ixsatix.painter.core.paint.renderer.BackgroundInfo, com.ixsatix.painter.core.paint.renderer.RenderInfo {

    /**
     * The kind of the last gesture, handed to onOperateComplete.
     */
    public enum GestureType {
        TRANSLATE, SCALE, ROTATE, SCALE_AND_ROTATE, STRETCH, MIRROR
    }

    public interface ViewBitmapCallback {
        @Nullable
        android.graphics.Bitmap getViewBitmap();
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(@NonNull BaseElement element, boolean selected);
    }

    public interface OnGestureOperateListener {
        void onOperateComplete(@NonNull BaseElement element, @Nullable GestureType gestureType);
    }

    private long identify = PainterInfo.getNextIdentify();
    @Nullable
    private String linkId; // elements sharing one photo carry the same id
    @Nullable
    private transient BaseElement linkParent; // the element this one moves with (set from the coat's link)
    private Anchor anchor;
    private String type;
    private float left;
    private float top;
    private float width;
    private float height;
    private ElementTransform transform = new ElementTransform();
    private float opacity = 1f;
    private boolean hidden;
    private boolean lock;
    private boolean frozen;
    private boolean dragable = true;
    private boolean resizable = true;
    private boolean rotatable = true;
    private boolean editable = true;
    private boolean clipBounds;
    private int resize;
    private String title;
    private String backgroundColor;
    private BackgroundEffect backgroundEffect;
    private BorderInfo borderInfo;
    private HashMap<String, Object> metaInfo = new HashMap<>();
    private List<Float> padding;
    private String category;
    private String imageUrl;
    private boolean watermarkEnable;
    private long markId;
    private ElementFilter filter;
    private ElementClip clip;
    private BorderInfo backgroundBorder;
    private long damId;
    private String recordId;
    private String sourceId;
    private int markCategoryType;
    private String effect;
    private long customId;
    private OwnMaskInfo ownMask;
    private String contour;
    private com.ixsatix.painter.core.model.clip.CustomEffect customEffect;
    /**
     * The clip editor's time line: the element's id and track, its time on the track, its
     * transitions and animations, and the caption it was recognised from.
     */
    private String uuid;
    private String trackId;
    private com.ixsatix.painter.core.model.clip.TimeRange timeRange = new com.ixsatix.painter.core.model.clip.TimeRange();
    private com.ixsatix.painter.core.model.clip.Transition transitionIn;
    private com.ixsatix.painter.core.model.clip.Transition transitionOut;
    private List<com.ixsatix.painter.core.model.clip.animation.old.LayerAnimation> layerAnimations;
    private com.ixsatix.painter.core.model.clip.animation.old.Animation animation;
    private List<com.ixsatix.painter.core.model.clip.animation.Animation> animations;
    private com.ixsatix.painter.core.model.clip.RelationInfo relationalInfo;
    /** The app version that last wrote the element, e.g. "8.0.0". */
    private String version;
    @Nullable
    private Map<String, Object> transform3D;

    private transient boolean selected;
    private transient boolean shouldCatchGesture;
    /** Whether the box may be stretched sideways / up and down; null follows isResizable(). */
    @Nullable
    private transient Boolean resizeHorizontalEnable;
    @Nullable
    private transient Boolean resizeVerticalEnable;
    private transient float globalScale = 1f;
    private transient float editViewScale = 1f;
    @Nullable
    private transient ElementParent parent;
    @Nullable
    private transient GestureType gestureType;
    @Nullable
    private transient OnGestureOperateListener onGestureOperateCompleteListener;
    @Nullable
    private transient ElementGestureInterceptor gestureInterceptor;
    private ElementConfig elementCoat = new ElementConfig();
    private transient boolean gestureOperated;
    @Nullable
    private transient OnSelectChangedListener onSelectChangedListener;
    /** The listener a panel sets on the element; it hears the element's events beside its view. */
    @Nullable
    private transient ElementEventListener<?> elementEventListener;
    /**
     * The scale and stretch a running gesture applied so far, and the transform it built.
     */
    protected transient float mDeltaScaleRatio;
    protected transient float mDeltaStretchRatio;
    @Nullable
    protected transient ElementTransform mGestureTransform;

    @NonNull
    public abstract ElementRenderer createRenderer();

    @Nullable
    public abstract ElementView createElementView(@NonNull ViewGroup painterCanvas);

    /**
     * Whether the canvas point lies in the transformed box.
     */
    @Override
    public boolean checkInTouchPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (!getBoxTransformMatrix(true, false).invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }

    @Override
    public boolean canConsumeClickEvent(float x, float y) {
        return !isHidden() && !isFrozen() && checkInTouchPoint(x, y);
    }

    /**
     * A hidden or frozen element takes no gesture.
     */
    public boolean canHandleGesture(float x, float y) {
        return !isHidden() && !isFrozen() && checkInTouchPoint(x, y);
    }

    /**
     * The element view sits at the untransformed box in display pixels; the view itself turns and
     * scales by the transform.
     */
    @NonNull
    public ViewGroup.MarginLayoutParams createElementViewLayoutParams() {
        RectF rect = getElementRectNoInsetsInParent(true, new RectF());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(rect.width()), Math.round(rect.height()));
        params.leftMargin = Math.round(rect.left);
        params.topMargin = Math.round(rect.top);
        return params;
    }

    // ---- identity and type

    public long getIdentify() {
        return identify;
    }

    public void setIdentify(long identify) {
        this.identify = identify;
    }

    @Nullable
    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(@Nullable String linkId) {
        this.linkId = linkId;
    }

    @Nullable
    public BaseElement getLinkParent() {
        return linkParent;
    }

    public void setLinkParent(@Nullable BaseElement linkParent) {
        this.linkParent = linkParent;
    }

    public static long getNextIdentify() {
        return PainterInfo.getNextIdentify();
    }

    public void resetIdentify() {
        identify = PainterInfo.getNextIdentify();
    }

    /** The same element (a copy keeps its identify); a stand-in laid over it under its identify (see isStandIn) is not. */
    public boolean isTheSame(@Nullable BaseElement other) {
        return other != null && other.identify == identify && other.isStandIn() == isStandIn();
    }

    /** A stand-in that takes another element's identify while it lies on the page beside it (the clip editor's frame). */
    public boolean isStandIn() {
        return false;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HashMap<String, Object> getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(HashMap<String, Object> metaInfo) {
        this.metaInfo = metaInfo;
    }

    public boolean isEmpty() {
        return false;
    }

    /**
     * The page layer of the element, see LayoutType.
     */
    public String getLayoutType() {
        return com.ixsatix.painter.core.utils.LayoutType.ELEMENT_TYPE;
    }

    // ---- box

    @Override
    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    @Override
    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public void setLeftTop(float left, float top) {
        this.left = left;
        this.top = top;
    }

    /**
     * The size the element may take for the asked one ({width, height}); null keeps the asked size.
     */
    @Nullable
    protected float[] fixSize(float width, float height) {
        return null;
    }

    @Override
    public void setLeftTopAndSize(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Top, right, bottom, left; null when none is set.
     */
    @Nullable
    @Override
    public List<Float> getPadding() {
        return padding;
    }

    @Override
    public void setPadding(@Nullable List<Float> padding) {
        this.padding = padding;
    }

    @Override
    public float getX() {
        return left;
    }

    @Override
    public float getY() {
        return top;
    }

    @Override
    public float getDisplayWidth() {
        return width * globalScale;
    }

    @Override
    public float getDisplayHeight() {
        return height * globalScale;
    }

    /**
     * Width in element units for export (isGenerate), else as shown (times the global scale).
     */
    @Override
    public float getWidthByMode(boolean isGenerate) {
        return isGenerate ? width : getDisplayWidth();
    }

    @Override
    public float getHeightByMode(boolean isGenerate) {
        return isGenerate ? height : getDisplayHeight();
    }

    @Override
    public float getGlobalScale() {
        return globalScale;
    }

    public void setGlobalScale(float globalScale) {
        this.globalScale = globalScale;
    }

    public ElementTransform getTransform() {
        if (transform == null) {
            transform = new ElementTransform();
        }
        return transform;
    }

    /**
     * With unFlipped, a copy with any mirroring taken out (so its rotation reads right).
     */
    @NonNull
    public ElementTransform getTransform(boolean unFlipped) {
        return unFlipped ? getTransform().getUnFlippedTransform() : getTransform();
    }

    public void setTransform(@Nullable ElementTransform transform) {
        this.transform = transform == null ? new ElementTransform() : transform;
    }

    /**
     * The element's matrix in its parent's units: the transform applied about the box centre,
     * then moved to the box.
     */
    /**
     * The element's matrix in its parent's units (unscaled).
     */
    @NonNull
    public Matrix getElementMatrix() {
        return getSelfTransformMatrix(false, false);
    }

    @NonNull
    public Anchor getAnchor() {
        if (anchor == null) {
            anchor = new Anchor();
        }
        return anchor;
    }

    public void setAnchor(@Nullable Anchor anchor) {
        this.anchor = anchor;
    }

    public void postRotate(float degrees) {
        getTransform().postRotate(degrees);
    }

    /**
     * Maps the element's own box (0, 0, width, height) into its parent: the transform turns about
     * the anchor point, then the box moves to (left, top). withScale multiplies by the global
     * scale; withPadding first moves the content in by the left and top padding.
     */
    @NonNull
    @Override
    public Matrix getSelfTransformMatrix(boolean withScale, boolean withPadding) {
        Matrix matrix = new Matrix();
        if (withPadding) {
            matrix.postTranslate(paddingAt(3), paddingAt(0));
        }
        float ax = width * getAnchor().getX();
        float ay = height * getAnchor().getY();
        matrix.postTranslate(-ax, -ay);
        matrix.postConcat(getTransform().getMatrixCopy());
        matrix.postTranslate(ax + left, ay + top);
        if (withScale) {
            matrix.postScale(globalScale, globalScale);
        }
        return matrix;
    }

    /**
     * The matrices of the enclosing groups, innermost first, in page units (times the global
     * scale with withScale).
     */
    @NonNull
    @Override
    public Matrix getAllParentTransformMatrix(boolean withScale, boolean withPadding) {
        Matrix matrix = new Matrix();
        ElementParent p = parent;
        while (p instanceof BaseElement) {
            matrix.postConcat(((BaseElement) p).getSelfTransformMatrix(false, withPadding));
            p = p.getParent();
        }
        if (withScale) {
            matrix.postScale(globalScale, globalScale);
        }
        return matrix;
    }

    /**
     * The summed left and top of the enclosing groups (where the element's box starts in the page).
     */
    @NonNull
    public float[] getElementAllParentLeftAndTop() {
        float[] leftTop = new float[2];
        ElementParent p = parent;
        while (p instanceof BaseElement) {
            leftTop[0] += ((BaseElement) p).getLeft();
            leftTop[1] += ((BaseElement) p).getTop();
            p = p.getParent();
        }
        return leftTop;
    }

    /**
     * The summed rotation of the enclosing groups, with their mirroring taken out.
     */
    public float getElementAllParentUnFlippedRotation() {
        float rotation = 0f;
        ElementParent p = parent;
        while (p instanceof BaseElement) {
            rotation += ((BaseElement) p).getTransform(true).getRotationDegree();
            p = p.getParent();
        }
        return rotation;
    }

    /**
     * From the element's own box (0, 0, width, height) to the page (the painter canvas).
     */
    @NonNull
    public Matrix getBoxTransformMatrix(boolean withScale, boolean withPadding) {
        Matrix matrix = getSelfTransformMatrix(false, withPadding);
        matrix.postConcat(getAllParentTransformMatrix(withScale, withPadding));
        return matrix;
    }

    /**
     * From the box where it stands on the page untransformed (getElementRectInCanvas, times the
     * global scale with withScale) to where its transform and those of its groups put it.
     */
    @NonNull
    @Override
    public Matrix getGlobalTransformMatrix(boolean withScale, boolean withPadding) {
        float[] parentLeftTop = getElementAllParentLeftAndTop();
        Matrix matrix = getBoxTransformMatrix(withScale, withPadding);
        matrix.preTranslate(-left - parentLeftTop[0], -top - parentLeftTop[1]);
        if (withScale) {
            matrix.preScale(1f / globalScale, 1f / globalScale);
        }
        return matrix;
    }

    @NonNull
    @Override
    public Matrix getTransformMatrixCopy() {
        return getTransform().getMatrixCopy();
    }

    private float paddingAt(int index) {
        if (padding == null || padding.size() != 4 || padding.get(index) == null) {
            return 0f;
        }
        return padding.get(index);
    }

    @NonNull
    private RectF mapOwnBox(@NonNull Matrix matrix) {
        RectF rect = new RectF(0, 0, width, height);
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * The untransformed box at (left, top).
     */
    @NonNull
    @Override
    public RectF getElementRect(boolean withScale) {
        float s = withScale ? globalScale : 1f;
        return new RectF(left * s, top * s, (left + width) * s, (top + height) * s);
    }

    /**
     * The untransformed box in the parent, like getElementRect; subclasses add content insets.
     */
    @NonNull
    @Override
    public RectF getElementRectInParent() {
        return getElementRectInParent(false, new RectF());
    }

    @NonNull
    @Override
    public RectF getElementRectInParent(boolean withScale, @NonNull RectF out) {
        out.set(getElementRect(withScale));
        return out;
    }

    @NonNull
    @Override
    public RectF getElementRectNoInsetsInParent(boolean withScale, @NonNull RectF out) {
        out.set(getElementRect(withScale));
        return out;
    }

    /**
     * The bounds of the transformed box in the parent; without withTranslate as if the box sat at
     * (0, 0).
     */
    @NonNull
    @Override
    public RectF getTransformRectInParent(boolean withScale, boolean withTranslate) {
        Matrix matrix = getSelfTransformMatrix(withScale, false);
        if (!withTranslate) {
            float s = withScale ? globalScale : 1f;
            matrix.postTranslate(-left * s, -top * s);
        }
        return mapOwnBox(matrix);
    }

    /**
     * The untransformed box carried onto the page by the enclosing groups (times the global scale
     * with withScale).
     */
    @NonNull
    @Override
    public RectF getElementRectInCanvas(boolean withScale, @NonNull RectF out) {
        getElementRectInParent(false, out);
        getAllParentTransformMatrix(withScale, false).mapRect(out);
        return out;
    }

    @NonNull
    public RectF getElementRectInCanvas() {
        return getElementRectInCanvas(true, new RectF());
    }

    @NonNull
    @Override
    public RectF getElementRectNoInsetsInCanvas(boolean withScale, @NonNull RectF out) {
        getElementRectNoInsetsInParent(false, out);
        getAllParentTransformMatrix(withScale, false).mapRect(out);
        return out;
    }

    @NonNull
    public RectF getElementRectNoInsetsInCanvas() {
        return getElementRectNoInsetsInCanvas(true, new RectF());
    }

    /**
     * The bounds of the transformed box on the page.
     */
    @NonNull
    @Override
    public RectF getTransformRectInCanvas(boolean withScale) {
        return mapOwnBox(getBoxTransformMatrix(withScale, false));
    }

    /**
     * The centre of the box on the page, in page units (in canvas pixels with withScale).
     */
    @NonNull
    @Override
    public PointF getElementCenterInCanvas(boolean withScale) {
        float[] center = {width / 2f, height / 2f};
        getBoxTransformMatrix(withScale, false).mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    @NonNull
    public PointF getElementCenterInCanvas() {
        return getElementCenterInCanvas(true);
    }

    /**
     * The outline of the transformed box on the page.
     */
    @NonNull
    @Override
    public Path getElementPathInCanvas(int containMode, boolean withScale) {
        Path path = new Path();
        path.addRect(0, 0, width, height, Path.Direction.CW);
        path.transform(getBoxTransformMatrix(withScale, false));
        return path;
    }

    @NonNull
    @Override
    public Region getRegionInCanvas(boolean withScale) {
        return toRegion(getElementPathInCanvas(0, withScale));
    }

    /**
     * The region of the box on the page with its rotation left out, grown by containMode on each side.
     */
    @NonNull
    @Override
    public Region getFixedRegionInCanvas(int containMode, boolean withScale) {
        RectF rect = getElementRectInCanvas(withScale, new RectF());
        float cx = rect.centerX();
        float cy = rect.centerY();
        float s = withScale ? globalScale : 1f;
        float w = width * Math.abs(getTransform().getScaleX()) * s / 2f + containMode;
        float h = height * Math.abs(getTransform().getScaleY()) * s / 2f + containMode;
        Path path = new Path();
        path.addRect(cx - w, cy - h, cx + w, cy + h, Path.Direction.CW);
        return toRegion(path);
    }

    @NonNull
    private static Region toRegion(@NonNull Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right) + 1, (int) Math.ceil(bounds.bottom) + 1));
        return region;
    }

    /**
     * Room that content such as shadows or strokes takes around the box; none by default.
     */
    @Nullable
    public RectF getContentInset(boolean inPainterCanvas) {
        return new RectF();
    }

    // ---- state switches

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        for (ElementEventListener listener : listeners()) {
            listener.onOpacityChanged(opacity);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        getElementCoat().triggerElementHidden(this, hidden);
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean isDragable() {
        return dragable;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isRotatable() {
        return rotatable;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getResize() {
        return resize;
    }

    public void setResize(int resize) {
        this.resize = resize;
    }

    public boolean isClipBounds() {
        return clipBounds;
    }

    public void setClipBounds(boolean clipBounds) {
        this.clipBounds = clipBounds;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        boolean changed = this.selected != selected;
        this.selected = selected;
        if (changed && onSelectChangedListener != null) {
            onSelectChangedListener.onSelectChanged(this, selected);
        }
    }

    public boolean isShouldCatchGesture() {
        return shouldCatchGesture;
    }

    public void setShouldCatchGesture(boolean shouldCatchGesture) {
        this.shouldCatchGesture = shouldCatchGesture;
    }

    public boolean isIgnoreNotifyBatch() {
        return false;
    }

    @Nullable
    public GestureType getGestureType() {
        return gestureType;
    }

    public void setGestureType(@Nullable GestureType gestureType) {
        this.gestureType = gestureType;
        // A gesture that sets its type has changed the element, so onUp reports it.
        if (gestureType != null) {
            markGestureOperated();
        }
    }

    public boolean canConsumeScaleEvent() {
        return resizable && !lock;
    }

    public boolean canConsumeRotateEvent() {
        return rotatable && !lock;
    }

    public boolean canShowWatermark() {
        return false;
    }

    /**
     * Changes the selection without telling anyone.
     */
    public void setSelectedDumb(boolean selected) {
        this.selected = selected;
    }

    public float getEditViewScale() {
        return editViewScale;
    }

    public void setEditViewScale(float editViewScale) {
        this.editViewScale = editViewScale;
    }

    /**
     * Opacity as an alpha value 0..255.
     */
    public int getAlpha() {
        return Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
    }

    public void setAlpha(int alpha) {
        setOpacity(alpha / 255f);
    }

    @Nullable
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(@Nullable String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Nullable
    public BackgroundEffect getBackgroundEffect() {
        return backgroundEffect;
    }

    public void setBackgroundEffect(@Nullable BackgroundEffect backgroundEffect) {
        this.backgroundEffect = backgroundEffect;
    }

    @Nullable
    public BorderInfo getBorderInfo() {
        return borderInfo;
    }

    public void setBorderInfo(@Nullable BorderInfo borderInfo) {
        this.borderInfo = borderInfo;
    }

    /**
     * The area an export covers when effects or shadows reach outside the box; null when they
     * do not.
     */
    @Nullable
    @Override
    public RectF getExpandRectF() {
        return null;
    }

    public boolean hasEffectsOrShadows() {
        return false;
    }

    /**
     * The main image url of the element, or null when it has none.
     */
    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Whether the element's image url must be made again before the page is saved; the base
     * element has no image of its own.
     */
    public boolean checkNeedGenerateImageUrl() {
        return false;
    }

    // ---- tree

    /**
     * The outermost group that holds this element, or null when its parent is no group.
     */
    @Nullable
    public BaseGroupElement getTopGroupElement() {
        BaseGroupElement top = null;
        ElementParent p = parent;
        while (p instanceof BaseGroupElement) {
            top = (BaseGroupElement) p;
            p = top.getParent();
        }
        return top;
    }

    /** The element sits inside a group. */
    public boolean isGroupSubElement() {
        return parent instanceof BaseGroupElement;
    }

    @Nullable
    public ElementParent getParent() {
        return parent;
    }

    public void setParent(@Nullable ElementParent parent) {
        this.parent = parent;
    }

    /**
     * The page layout that holds this element, found by walking up the parents.
     */
    @Nullable
    public PainterInfo.Layout findLayout() {
        ElementParent p = parent;
        while (p != null) {
            if (p instanceof PainterInfo.Layout) {
                return (PainterInfo.Layout) p;
            }
            p = p.getParent();
        }
        return null;
    }

    @NonNull
    public ElementConfig getElementCoat() {
        if (elementCoat == null) {
            elementCoat = new ElementConfig();
        }
        return elementCoat;
    }

    // ---- gestures: move, scale, rotate, stretch

    /**
     * Moves the box by (dx, dy) canvas pixels, that is dx / globalScale element units.
     */
    public void onTranslate(float dx, float dy, float startX, float startY, float endX, float endY, boolean finish) {
        if (!dragable || lock) {
            return;
        }
        setGestureType(GestureType.TRANSLATE);
        if (gestureInterceptor != null) {
            gestureInterceptor.onTranslate(this, dx / globalScale, dy / globalScale);
        } else {
            left += dx / globalScale;
            top += dy / globalScale;
        }
        for (ElementEventListener listener : listeners()) {
            listener.onMove(dx, dy);
        }
    }

    /**
     * Scales the transform about the box centre and returns the factor applied.
     */
    public float onScale(float scaleFactor, float focusX, float focusY, boolean finish) {
        if (!canConsumeScaleEvent()) {
            return 1f;
        }
        setGestureType(GestureType.SCALE);
        getTransform().postScale(scaleFactor, scaleFactor);
        for (ElementEventListener listener : listeners()) {
            listener.onScale(focusX, focusY, scaleFactor);
        }
        return scaleFactor;
    }

    public void onRotate(float deltaAngle, boolean effect) {
        if (!canConsumeRotateEvent()) {
            return;
        }
        setGestureType(GestureType.ROTATE);
        getTransform().postRotate(deltaAngle);
        for (ElementEventListener listener : listeners()) {
            listener.onRotate(deltaAngle);
        }
    }

    public void onStretch(float stretch, @NonNull PointF pivot, String anchor, boolean effect) {
        if (!resizable || lock) {
            return;
        }
        setGestureType(GestureType.STRETCH);
        float oldWidth = width;
        width = Math.max(0f, width * stretch);
        float[] fixed = fixSize(width, height);
        if (fixed != null) {
            width = fixed[0];
            height = fixed[1];
        }
        left -= (width - oldWidth) / 2f;
        for (ElementEventListener listener : listeners()) {
            listener.onStretch(width, height);
        }
    }

    /**
     * The parent was scaled by the factor: the box scales with it.
     */
    @Override
    public boolean onParentScale(float scaleX, float scaleY) {
        left *= scaleX;
        top *= scaleY;
        width *= scaleX;
        height *= scaleY;
        return true;
    }

    @CallSuper
    public void onUp() {
        for (ElementEventListener listener : listeners()) {
            listener.onGestureUp(this);
        }
        if (gestureOperated) {
            notifyOperateComplete();
        }
        gestureType = null;
    }

    /**
     * A single tap on the element: its listeners are told of the click.
     */
    public void onSingleTouch(float x, float y) {
        for (ElementEventListener listener : listeners()) {
            listener.onClick(this, x, y);
        }
    }

    public void onDoubleClick(float x, float y) {
    }

    public void onLongPress(float x, float y) {
    }

    /**
     * True lets gestures reach this element even while it sits in a group.
     */
    public boolean isForceGestureDispatchIgnoreGroup() {
        return false;
    }

    /**
     * When set, a drag hands the move to the interceptor instead of moving the element.
     */
    public void setGestureInterceptor(@Nullable ElementGestureInterceptor interceptor) {
        this.gestureInterceptor = interceptor;
    }

    /**
     * The key of the element's drawn bitmap in the render cache: its class, identify and drawn
     * state, so that any change gives another key.
     */
    @NonNull
    public String getCacheKey(boolean forCanvas) {
        return getClass().getName() + "_" + identify + "_" + forCanvas + "_" + toString().hashCode();
    }

    public void setOnGestureOperateCompleteListener(@Nullable OnGestureOperateListener listener) {
        this.onGestureOperateCompleteListener = listener;
    }

    public boolean hasGestureInterceptor() {
        return gestureInterceptor != null;
    }

    public boolean hasGestureOperateListener() {
        return onGestureOperateCompleteListener != null;
    }

    // ---- listeners

    /**
     * The element's view listens through its ElementConfig (onInternalViewEventListener); no view,
     * no listener.
     */
    @NonNull
    @SuppressWarnings("rawtypes")
    private List<ElementEventListener> listeners() {
        List<ElementEventListener> list = new ArrayList<>(1);
        ElementEventListener listener = getElementCoat().getOnInternalViewEventListener();
        if (listener != null) {
            list.add(listener);
        }
        if (elementEventListener != null && elementEventListener != listener) {
            list.add(elementEventListener);
        }
        return list;
    }

    public void notifyOnUpdate() {
        for (ElementEventListener listener : listeners()) {
            listener.onUpdate();
        }
    }

    public void notifyOnLayoutChanged() {
        for (ElementEventListener listener : listeners()) {
            listener.onLayoutChanged();
        }
    }

    public void notifyOnMove(float x, float y) {
        for (ElementEventListener listener : listeners()) {
            listener.onMove(x, y);
        }
    }

    public void notifyOnRotate(float degree) {
        for (ElementEventListener listener : listeners()) {
            listener.onRotate(degree);
        }
    }

    // ---- resources

    @NonNull
    public Set<String> getRemoteUrls() {
        return new HashSet<>();
    }

    @NonNull
    public Set<String> getLocalImagePaths() {
        return new HashSet<>();
    }

    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> map) {
    }

    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> map) {
    }

    public void replaceHeicPathWithJpgPath(@NonNull Map<String, String> map) {
    }

    @CallSuper
    @Override
    public void fixValues() {
        if (opacity < 0f || opacity > 1f || Float.isNaN(opacity)) {
            opacity = 1f;
        }
        if (transform == null || transform.isNaN()) {
            transform = new ElementTransform();
        }
    }

    // ---- state

    /**
     * Draw status changes when a value the renderer reads differs.
     */
    @Override
    public boolean areElementDrawStatusChange(@Nullable BaseElement element) {
        if (element == null) {
            return true;
        }
        return element.width != width || element.height != height || element.opacity != opacity
                || element.hidden != hidden || !getTransform().valueEquals(element.getTransform());
    }

    /** Java deserialisation (an element read back from an Intent) runs no field initialiser: the scales start at 1 again. */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        globalScale = editViewScale = 1f;
    }

    @Override
    public BaseElement clone() {
        try {
            BaseElement clone = (BaseElement) super.clone();
            clone.transform = getTransform().clone();
            clone.metaInfo = metaInfo == null ? null : new HashMap<>(metaInfo);
            // The list of its materials (filter, animations...) is the copy's own: an edit of one leaves the other as it is.
            if (clone.metaInfo != null && clone.metaInfo.get("materials") instanceof List) {
                clone.metaInfo.put("materials", new ArrayList<>((List<?>) clone.metaInfo.get("materials")));
            }
            clone.padding = padding == null ? null : new ArrayList<>(padding);
            clone.anchor = anchor == null ? null : new Anchor(anchor.getX(), anchor.getY());
            clone.onGestureOperateCompleteListener = null;
            clone.elementCoat = getElementCoat().cloneExt();
            clone.timeRange = timeRange == null ? null : timeRange.clone();
            clone.relationalInfo = relationalInfo == null ? null : relationalInfo.clone();
            if (animations != null) {
                clone.animations = new ArrayList<>();
                for (com.ixsatix.painter.core.model.clip.animation.Animation animation : animations) {
                    clone.animations.add(animation.clone());
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- editor properties

    @Nullable
    public String getCategory() {
        return category;
    }

    public void setCategory(@Nullable String category) {
        this.category = category;
    }

    public boolean isWatermarkEnable() {
        return watermarkEnable;
    }

    public void setWatermarkEnable(boolean watermarkEnable) {
        this.watermarkEnable = watermarkEnable;
    }

    public long getMarkId() {
        return markId;
    }

    public void setMarkId(long markId) {
        this.markId = markId;
    }

    /**
     * The background colour, drawn when there is no background effect.
     */
    @Nullable
    @Override
    public String getSolidColor() {
        return getBackgroundColor();
    }

    @Nullable
    @Override
    public BackgroundEffect getBackgroundEffectInfo() {
        return getBackgroundEffect();
    }

    @Nullable
    public ElementFilter getFilter() {
        return filter;
    }

    public void setFilter(@Nullable ElementFilter filter) {
        this.filter = filter;
    }

    /**
     * The crop insets of older data (left, top, right, bottom), or null.
     */
    @Nullable
    public ElementClip getClip() {
        return clip;
    }

    public void setClip(@Nullable ElementClip clip) {
        this.clip = clip;
    }

    @Nullable
    public BorderInfo getBackgroundBorder() {
        return backgroundBorder;
    }

    public void setBackgroundBorder(@Nullable BorderInfo backgroundBorder) {
        this.backgroundBorder = backgroundBorder;
    }

    public void setMetaInfoThirdPartyWithFaceAlign(@Nullable Map<String, Object> faceAlign) {
        if (metaInfo == null) {
            metaInfo = new HashMap<>();
        }
        metaInfo.put("thirdPartyFaceAlign", faceAlign);
    }

    /**
     * The id of the material asset the element was made from, 0 for none.
     */
    public long getDamId() {
        return damId;
    }

    public void setDamId(long damId) {
        this.damId = damId;
    }

    /**
     * The id of the user's own material record the element was made from, or null.
     */
    @Nullable
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(@Nullable String recordId) {
        this.recordId = recordId;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(@Nullable String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * The mark category of the material the element was made from (a resource bean's categoryType), 0 for none.
     */
    public int getMarkCategoryType() {
        return markCategoryType;
    }

    public void setMarkCategoryType(int markCategoryType) {
        this.markCategoryType = markCategoryType;
    }

    /** The picture of the element as its material shows it (the material's preview url). */
    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /** The user's own (custom) material the element was made from, 0 for none. */
    public long getCustomId() {
        return customId;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    // Kotlin reads these flags as dragable, resizable, rotatable and selected.
    public boolean getDragable() {
        return isDragable();
    }

    public boolean getResizable() {
        return isResizable();
    }

    public boolean getRotatable() {
        return isRotatable();
    }

    public boolean getSelected() {
        return isSelected();
    }

    @Nullable
    public OwnMaskInfo getOwnMask() {
        return ownMask;
    }

    public void setOwnMask(@Nullable OwnMaskInfo ownMask) {
        this.ownMask = ownMask;
    }

    /**
     * The url of the element's cut-out contour image, or null.
     */
    @Nullable
    public String getContour() {
        return contour;
    }

    public void setContour(@Nullable String contour) {
        this.contour = contour;
    }

    @Nullable
    public com.ixsatix.painter.core.model.clip.CustomEffect getCustomEffect() {
        return customEffect;
    }

    public void setCustomEffect(@Nullable com.ixsatix.painter.core.model.clip.CustomEffect customEffect) {
        this.customEffect = customEffect;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public com.ixsatix.painter.core.model.clip.TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(com.ixsatix.painter.core.model.clip.TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    @Nullable
    public com.ixsatix.painter.core.model.clip.Transition getTransitionIn() {
        return transitionIn;
    }

    public void setTransitionIn(@Nullable com.ixsatix.painter.core.model.clip.Transition transitionIn) {
        this.transitionIn = transitionIn;
    }

    @Nullable
    public com.ixsatix.painter.core.model.clip.Transition getTransitionOut() {
        return transitionOut;
    }

    public void setTransitionOut(@Nullable com.ixsatix.painter.core.model.clip.Transition transitionOut) {
        this.transitionOut = transitionOut;
    }

    @Nullable
    public List<com.ixsatix.painter.core.model.clip.animation.old.LayerAnimation> getLayerAnimations() {
        return layerAnimations;
    }

    public void setLayerAnimations(@Nullable List<com.ixsatix.painter.core.model.clip.animation.old.LayerAnimation> layerAnimations) {
        this.layerAnimations = layerAnimations;
    }

    @Nullable
    public com.ixsatix.painter.core.model.clip.animation.old.Animation getAnimation() {
        return animation;
    }

    public void setAnimation(@Nullable com.ixsatix.painter.core.model.clip.animation.old.Animation animation) {
        this.animation = animation;
    }

    @Nullable
    public List<com.ixsatix.painter.core.model.clip.animation.Animation> getAnimations() {
        return animations;
    }

    public void setAnimations(@Nullable List<com.ixsatix.painter.core.model.clip.animation.Animation> animations) {
        this.animations = animations;
    }

    @Nullable
    public com.ixsatix.painter.core.model.clip.RelationInfo getRelationalInfo() {
        return relationalInfo;
    }

    public void setRelationalInfo(@Nullable com.ixsatix.painter.core.model.clip.RelationInfo relationalInfo) {
        this.relationalInfo = relationalInfo;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public Map<String, String> getMetaInfoThirdPartyWithMatting() {
        Object value = metaInfo == null ? null : metaInfo.get("thirdPartyMatting");
        return value instanceof Map ? (Map<String, String>) value : null;
    }

    /**
     * Keeps the matting source (its workId and original url) in the meta info.
     */
    public void setMetaInfoThirdPartyWithMatting(@Nullable Map<String, String> matting) {
        if (metaInfo == null) {
            metaInfo = new HashMap<>();
        }
        metaInfo.put("thirdPartyMatting", matting);
    }

    /**
     * The elements' texts joined, for toString.
     */
    @NonNull
    protected static String getElementsString(@Nullable List<BaseElement> elements) {
        if (elements == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("[");
        for (BaseElement element : elements) {
            builder.append(element).append(',');
        }
        return builder.append(']').toString();
    }

    /**
     * The key of the element's effect result (the base element has no effects).
     */
    @Nullable
    protected String getEffectResultKey() {
        return null;
    }

    @Nullable
    public ElementEventListener<?> getElementEventListener() {
        return elementEventListener;
    }

    public void setElementEventListener(@Nullable ElementEventListener<?> listener) {
        this.elementEventListener = listener;
    }

    public boolean hasElementEventListener() {
        return elementEventListener != null;
    }

    public void setOnSelectChangedListener(@Nullable OnSelectChangedListener listener) {
        this.onSelectChangedListener = listener;
    }

    public boolean hasBlendMode() {
        return false;
    }

    public boolean hasLimitMaxStretchSize() {
        return false;
    }

    /**
     * Whether a tap on a transparent pixel of the element goes through to what lies below.
     */
    public boolean isClickAlphaPixelPassThrough() {
        return false;
    }

    public boolean isResizeHorizontalEnable() {
        return resizeHorizontalEnable != null ? resizeHorizontalEnable : isResizable();
    }

    public void setResizeHorizontalEnable(boolean resizeHorizontalEnable) {
        this.resizeHorizontalEnable = resizeHorizontalEnable;
    }

    public boolean isResizeVerticalEnable() {
        return resizeVerticalEnable != null ? resizeVerticalEnable : isResizable();
    }

    public void setResizeVerticalEnable(boolean resizeVerticalEnable) {
        this.resizeVerticalEnable = resizeVerticalEnable;
    }

    /**
     * Marks the element as written by this version of the editor (as PainterInfo.Layout does) and
     * returns it.
     */
    public String refreshVersion() {
        version = "9.0.0";
        return version;
    }

    @Nullable
    public ElementTransform getGestureTransform() {
        return mGestureTransform;
    }

    public void setGestureTransform(@Nullable ElementTransform gestureTransform) {
        mGestureTransform = gestureTransform;
    }

    /** The element's 3D transform as the data gives it; null for none. */
    @Nullable
    public Map<String, Object> getTransform3D() {
        return transform3D;
    }

    public void setTransform3D(@Nullable Map<String, Object> transform3D) {
        this.transform3D = transform3D;
    }

    public boolean isMatchParent() {
        return false;
    }

    /**
     * The padding around the element's box in the edit frame, in pixels.
     */
    public int getElementBoxPadding(boolean needGlobalScale) {
        return 0;
    }

    /**
     * The page changed size; the base element keeps its box.
     */
    @Override
    public void onUpdatePainterInfoSize(int width, int height, boolean needScale) {
    }

    /**
     * The page is being cropped; the base element stays where it is.
     */
    @Override
    public void onPainterCropTransformChange(float expandLeft, float expandTop, float globalWrapperScale, float parentWrapperScale, boolean effect) {
    }

    @Override
    public void onPainterCropSiteChange(float surplusDx, float surplusDy, boolean effect) {
    }

    /**
     * Scales the properties that follow the box size (the base element has none).
     */
    public void scaleRelativeProperties(float scaleX, float scaleY) {
    }

    /**
     * The part of the render cache key that the element's own drawing properties give.
     */
    @NonNull
    public String toCacheKeyString() {
        return toString();
    }

    /**
     * Takes the box from a Yoga layout node computed at contentScale times the element's size.
     */
    public void applyYogaNodeValue(@NonNull YogaNode node, float contentScale) {
        float scale = contentScale == 0 ? 1f : contentScale;
        left = node.getLayoutX() / scale;
        top = node.getLayoutY() / scale;
        width = node.getLayoutWidth() / scale;
        height = node.getLayoutHeight() / scale;
    }

    /**
     * The anchor point in canvas coordinates, as x, y.
     */
    @NonNull
    public float[] getAnchorXY(boolean withScale) {
        float[] point = {width * getAnchor().getX(), height * getAnchor().getY()};
        getBoxTransformMatrix(withScale, false).mapPoints(point);
        return point;
    }

    // ---- gesture state

    /**
     * Marks that a gesture changed the element, so that onUp reports the operation.
     */
    public void markGestureOperated() {
        gestureOperated = true;
    }

    public boolean isGestureOperated() {
        return gestureOperated;
    }

    public boolean isStretchGesture() {
        return gestureType == GestureType.STRETCH;
    }

    /**
     * Whether the current gesture is the given one or a combined scale and rotate.
     */
    public boolean isScaleAndRotateGestureType(@Nullable GestureType type) {
        return gestureType != null && (gestureType == type || gestureType == GestureType.SCALE_AND_ROTATE);
    }

    /**
     * Reports the finished operation to the listeners (onUp does at the end of a gesture).
     */
    public void notifyOperateComplete() {
        for (ElementEventListener listener : listeners()) {
            listener.onOperateComplete(this, gestureType);
        }
        if (onGestureOperateCompleteListener != null) {
            onGestureOperateCompleteListener.onOperateComplete(this, gestureType);
        }
        gestureOperated = false;
    }

    public void notifyOnScale(float scale, float focusX, float focusY) {
        for (ElementEventListener listener : listeners()) {
            listener.onScale(focusX, focusY, scale);
        }
    }

    public void notifyOnStretch(float width, float height) {
        for (ElementEventListener listener : listeners()) {
            listener.onStretch(width, height);
        }
    }

    /**
     * A drawing gesture (brush, mosaic, line) starts on the element.
     */
    public void onStartDraw() {
        for (ElementEventListener listener : listeners()) {
            listener.onStartDraw();
        }
    }

    @NonNull
    protected StringBuilder toStringBuilder() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{identify=").append(identify)
                .append(", type=").append(type)
                .append(", left=").append(left)
                .append(", top=").append(top)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", transform=").append(transform)
                .append(", opacity=").append(opacity)
                .append(", hidden=").append(hidden);
    }

    @NonNull
    @Override
    public String toString() {
        return toStringBuilder().append('}').toString();
    }
}
