/*
 * Holds a mosaic element's fill settings (fill type, image and background URLs, tile size, color,
 * blur) and the list of paths the user draws over the canvas. Touch gestures drive the path list:
 * onSingleTouch selects the topmost path under the finger, and onTranslate either moves the
 * selected path or starts a new path and extends it on later calls. onUp then closes the path and
 * builds its transformed SVG path. The gesture-only fields currentPath and lastPoint link these
 * calls, and a PathStyleCallback must be set before drawing can start. Diffing, cache keys,
 * cloning and URL swapping round out the model for the editor's state handling.
 */
package com.ixsatix.painter.editor.element.mosaic;

import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.MosaicElementPath;
import com.ixsatix.painter.core.model.UrlHandler;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.util.PointF;

import kotlin.jvm.functions.Function1;

import com.ixsatix.painter.core.utils.LayoutType;
import com.ixsatix.painter.editor.util.ListDiffUtils;
import com.ixsatix.painter.editor.util.UrlUtils;
import com.ixsatix.painter.editor.util.UrlUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MosaicElementModel extends BaseElement implements UrlHandler {

    public static final String TYPE = "mosaic";

    @FillType
    private int fillType;
    @Nullable
    private List<MosaicElementPath> paths;
    @Nullable
    private String url;
    @Nullable
    private String backgroundUrl;
    private float tileWidth;
    private float tileHeight;
    @Nullable
    private String color;
    /**
     * Default blur strength; the constructor does not change it.
     */
    private float blur = 50f;
    /**
     * Last finger position of the brush stroke in progress, used as the control point of the next
     * curve segment and as the end point in onUp; transient, so it is gesture state rather than
     * saved data.
     */
    private transient PointF lastPoint = new PointF();
    @Nullable
    private transient MosaicElementPath currentPath;
    @Nullable
    private transient MosaicElementModel.PathStyleCallback pathStyleCallback;

    public MosaicElementModel() {
        // 此类型不可拖动、不可改宽高、不可旋转
        setDragable(false);
        setResizable(false);
        setRotatable(false);
        setType(TYPE);
        // 默认纯色模式
        setFillType(FillType.COLOR);
        setColor("#FFFFFF");
    }

    @Override
    public boolean isIgnoreNotifyBatch() {
        return true;
    }

    @Override
    public String getLayoutType() {
        return LayoutType.ELEMENT_TYPE;
    }

    public int getFillType() {
        return fillType;
    }

    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    /**
     * 涂抹路径列表
     */
    @NonNull
    public List<MosaicElementPath> getPaths() {
        // Creates the list lazily, so a null from setPaths(null) becomes an empty list on first
        // read; the returned list is the field itself, so callers that add or remove items change
        // the model.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        return paths;
    }

    public void setPaths(@Nullable List<MosaicElementPath> paths) {
        this.paths = paths;
    }

    @Override
    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @Nullable
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(@Nullable String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public float getTileWidth() {
        return tileWidth;
    }

    public void setTileWidth(float tileWidth) {
        this.tileWidth = tileWidth;
    }

    public float getTileHeight() {
        return tileHeight;
    }

    public void setTileHeight(float tileHeight) {
        this.tileHeight = tileHeight;
    }

    @Nullable
    public String getColor() {
        return color;
    }

    public void setColor(@Nullable String color) {
        this.color = color;
    }

    public float getBlur() {
        return blur;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public void setPathStyleCallback(@Nullable MosaicElementModel.PathStyleCallback pathStyleCallback) {
        this.pathStyleCallback = pathStyleCallback;
    }

    private Set<String> getUrls(@NonNull Function1<String, Boolean> propertyFilter) {
        // Only the url field is handed to UrlUtils.collectUrls; the filter decides whether local
        // paths or remote URLs are kept.
        return UrlUtils.collectUrls(getUrl(), propertyFilter);
    }

    @Override
    public @NonNull
    Set<String> getLocalImagePaths() {
        // Extends the set from the base element in place with this element's local paths.
        final Set<String> paths = super.getLocalImagePaths();
        paths.addAll(getUrls(UrlUtils::isLocalPath));
        return paths;
    }

    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> localPathToUrlMap) {
        super.replaceLocalImagePathWithRemoteUrl(localPathToUrlMap);
        UrlUtils.replaceUrls(this, localPathToUrlMap, UrlUtils::isLocalPath);
    }

    @Override
    public @NonNull
    Set<String> getRemoteUrls() {
        final Set<String> urls = super.getRemoteUrls();
        urls.addAll(getUrls(UrlUtils::isRemoteUrl));
        return urls;
    }

    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> urlToLocalPathMap) {
        super.replaceRemoteUrlWithLocalPath(urlToLocalPathMap);
        UrlUtils.replaceUrls(this, urlToLocalPathMap, UrlUtils::isRemoteUrl);
    }

    private void selectPathByClick(float touchX, float touchY) {
        // Converts screen coordinates to the unscaled space the paths are stored in, e.g. touch
        // (200, 100) at global scale 2 becomes (100, 50).
        touchX = touchX / getGlobalScale();
        touchY = touchY / getGlobalScale();
        List<MosaicElementPath> paths = getPaths();
        MosaicElementPath selectPath = null;
        // Walks from the last-added path backwards so the newest path under the finger wins; once
        // one is hit, every earlier path is deselected, leaving at most one path selected.
        for (int i = paths.size() - 1; i >= 0; i--) {
            MosaicElementPath path = paths.get(i);
            if (selectPath != null) {
                // 清除掉其他选中状态的path
                path.setSelected(false);
                continue;
            }
            if (path.isInTouchPoint(touchX, touchY)) {
                path.setSelected(true);
                selectPath = path;
                continue;
            } else {
                path.setSelected(false);
            }
        }
    }

    @Override
    public boolean areElementDrawStatusChange(@Nullable BaseElement anotherElement) {
        // Besides the base checks, a different path count (for example after a stroke is added or
        // deleted) counts as a draw-state change.
        if (!(anotherElement instanceof MosaicElementModel)) return super.areElementDrawStatusChange(anotherElement);
        MosaicElementModel another = (MosaicElementModel) anotherElement;
        return super.areElementDrawStatusChange(anotherElement) || this.getPaths().size() != another.getPaths().size();
    }

    @Override
    public boolean areContentDifferent(StateChangeable anotherState) {
        if (!(anotherState instanceof MosaicElementModel)) return true;
        MosaicElementModel another = (MosaicElementModel) anotherState;
        // Compares every fill setting, the path list via ListDiffUtils and finally the toString
        // output; any difference, or a non-mosaic state, reports changed content.
        return another.getFillType() != this.getFillType()
                || !TextUtils.equals(another.getUrl(), this.getUrl())
                || !TextUtils.equals(another.getBackgroundUrl(), this.getBackgroundUrl())
                || another.getTileWidth() != this.getTileWidth()
                || another.getTileHeight() != this.getTileHeight()
                || !TextUtils.equals(another.getColor(), this.getColor())
                || another.getBlur() != this.getBlur()
                || ListDiffUtils.isDifferent(another.getPaths(), this.getPaths())
                || !TextUtils.equals(another.toString(), this.toString());
    }

    @Override
    public String toCacheKeyString() {
        // The key holds only the fill settings, so two elements with the same settings but
        // different paths give the same key.
        return " fillType " + fillType +
                " url " + url +
                " backgroundUrl " + backgroundUrl +
                " tileWidth " + tileWidth +
                " tileHeight " + tileHeight +
                " color " + color +
                " blur " + blur + "}";
    }

    /**
     * 是否存在AI画涂抹路径
     */
    public boolean hasAiMosaicPaths() {
        // Builds the whole filtered list only to test whether it is non-empty.
        return getAiMosaicPaths().size() > 0;
    }

    /**
     * 获取AI画涂抹路径
     */
    @NonNull
    public List<MosaicElementPath> getAiMosaicPaths() {
        // Returns a new list each call with the AI-added paths in their drawing order; changing it
        // does not change the model.
        List<MosaicElementPath> paths = getPaths();
        List<MosaicElementPath> result = new ArrayList<>();
        for (MosaicElementPath path : paths) {
            if (path.isAiAdded()) {
                result.add(path);
            }
        }
        return result;
    }

    @Override
    public void onSingleTouch(float rawX, float rawY) {
        // 单击选中涂抹路径
        selectPathByClick(rawX, rawY);
        super.onSingleTouch(rawX, rawY);
    }

    @Override
    public boolean isClickAlphaPixelPassThrough() {
        // Returning false keeps taps on transparent pixels from passing through this element.
        return false;
    }

    @Override
    public void onUpdatePainterInfoSize(@NonNull @NotNull int width, int height, boolean needScale) {
        super.onUpdatePainterInfoSize(width, height, needScale);
        // The element takes the painter's width and height, so its paths can be drawn anywhere on
        // the canvas.
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void onTranslate(float translateX, float translateY, float rawX, float rawY, float rawTouchX, float rawTouchY, boolean changeElement) {
        final float globalScale = getGlobalScale();
        // All positions and deltas are divided by the global scale so new and moved paths are
        // stored in unscaled coordinates, matching selectPathByClick and checkInTouchPoint.
        rawX = rawX / globalScale;
        rawY = rawY / globalScale;
        rawTouchX = rawTouchX / globalScale;
        rawTouchY = rawTouchY / globalScale;
        translateX = translateX / globalScale;
        translateY = translateY / globalScale;
        MosaicElementPath selectMosaicPath = getSelectedPath();
        // Moving a selected path only happens when no stroke is in progress; the delta is posted
        // onto that path's transform rather than changing its points.
        if (currentPath == null && selectMosaicPath != null) {
            // 平移操作选中的path
            com.ixsatix.painter.core.model.ElementTransform selectedPathMatrix = selectMosaicPath.getTransform();
            selectedPathMatrix.postTranslate(translateX, translateY);
        } else if (currentPath == null) {
            // 创建新的path
            if (pathStyleCallback == null) {
                // Returns before notifyOnUpdate and setGestureType, so a drag without a callback
                // neither draws nor counts as a translate gesture.
                return;
            }
            onStartDraw();
            MosaicElementPath mosaicElementPath = new MosaicElementPath();
            mosaicElementPath.setType(pathStyleCallback.getPathType());
            // 画笔模式设置画笔宽度为当前涂抹画笔宽度
            if ("mosaicBrush".equals(mosaicElementPath.getType())) {
                mosaicElementPath.setStrokeWidth(pathStyleCallback.getStrokeWidth(MosaicElementModel.this));
            }
            // Brush paths start a freehand path at the first position; other types start a
            // rectangle with one corner at (rawX, rawY) and the opposite corner at the current
            // touch, marked selected while it is being dragged.
            if (mosaicElementPath.isBrushType()) {
                // 画笔模式初始化起始坐标
                mosaicElementPath.getBrushPath().moveTo(rawX, rawY);
                if (lastPoint == null) {
                    lastPoint = new PointF();
                }
                lastPoint.x = rawX;
                lastPoint.y = rawY;
            } else {
                mosaicElementPath.setSelected(true);
                mosaicElementPath.getRectF().left = rawX;
                mosaicElementPath.getRectF().top = rawY;
                mosaicElementPath.getRectF().right = rawTouchX;
                mosaicElementPath.getRectF().bottom = rawTouchY;
            }
            getPaths().add(mosaicElementPath);
            currentPath = mosaicElementPath;
        } else {
            // 修改正在绘制path
            if (currentPath.isBrushType()) {
                if (lastPoint == null) {
                    lastPoint = new PointF();
                }
                // 画笔模式使用贝塞尔曲线绘制path
                currentPath.getBrushPath().quadTo(lastPoint.x, lastPoint.y, (lastPoint.x + rawTouchX) / 2, (lastPoint.y + rawTouchY) / 2);
                lastPoint.x = rawTouchX;
                lastPoint.y = rawTouchY;
            } else {
                // Only the right and bottom edges follow the finger; left and top stay at the
                // starting position.
                currentPath.getRectF().right = rawTouchX;
                currentPath.getRectF().bottom = rawTouchY;
            }
        }
        // Runs after every branch except the early return, so views redraw and the gesture is
        // recorded as a translate.
        notifyOnUpdate();
        setGestureType(GestureType.TRANSLATE);
    }

    @Override
    public void onUp() {
        if (currentPath != null) {
            // The curve ends halfway along its last segment; the stroke ends where the finger lifted.
            if (currentPath.isBrushType() && lastPoint != null) {
                currentPath.getBrushPath().lineTo(lastPoint.x, lastPoint.y);
            }
            // Rectangle paths were selected only while being dragged; clearing it here leaves the
            // finished path unselected.
            currentPath.setSelected(false);
            // The SVG form is built once, when the stroke ends, using the scale at that moment.
            currentPath.buildTransformSvgPath(getGlobalScale());
        }
        // Clearing the in-progress path makes the next onTranslate either move a selected path or
        // start a new stroke.
        currentPath = null;
        super.onUp();
    }

    /**
     * 取消所有路径的选中状态，存在被取消的路径时通知更新
     */
    public void cancelPathSelected() {
        boolean cancel = false;
        for (MosaicElementPath path : getPaths()) {
            if (path.isSelected()) {
                cancel = true;
                path.setSelected(false);
            }
        }
        if (cancel) {
            notifyOnUpdate();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Deselecting the element also deselects all of its paths; selecting it leaves path
        // selection as it is.
        if (!selected) {
            for (MosaicElementPath path : getPaths()) {
                path.setSelected(false);
            }
        }
    }

    /**
     * 是否有选中的路径
     */
    public boolean hasPathSelected() {
        for (MosaicElementPath path : getPaths()) {
            if (path.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取选中的路径
     */
    @Nullable
    public MosaicElementPath getSelectedPath() {
        // Returns the first selected path in list order, or null when none is selected.
        for (MosaicElementPath path : getPaths()) {
            if (path.isSelected()) {
                return path;
            }
        }
        return null;
    }

    /**
     * 删除选中的路径
     */
    public boolean deleteSelectedPath() {
        MosaicElementPath selectedPath = getSelectedPath();
        if (selectedPath == null) {
            return false;
        }
        // Removes the path from the live list and returns whether it was found; no update is sent
        // here, so the caller has to trigger a redraw.
        return getPaths().remove(selectedPath);
    }

    @Override
    public boolean onParentScale(float scaleX, float scaleY) {
        // When the base class declines the scale, tile sizes and paths are left untouched.
        if (!super.onParentScale(scaleX, scaleY)) {
            return false;
        }
        // Tile sizes scale per axis, e.g. a tile width of 20 with scaleX 1.5 becomes 30.
        tileWidth *= scaleX;
        tileHeight *= scaleY;
        // Reads the field directly so that scaling does not create an empty list when there are no
        // paths.
        if (paths != null) {
            for (MosaicElementPath path : paths) {
                path.onParentScale(scaleX, scaleY, getGlobalScale());
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Empty means no paths, whatever the fill settings are.
        return getPaths().isEmpty();
    }

    @Override
    public boolean checkInTouchPoint(float x, float y) {
        // Uses the same scaled, newest-first hit test as selectPathByClick but changes no
        // selection state.
        x = x / getGlobalScale();
        y = y / getGlobalScale();
        List<MosaicElementPath> paths = getPaths();
        for (int i = paths.size() - 1; i >= 0; i--) {
            MosaicElementPath path = paths.get(i);
            if (path.isInTouchPoint(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public @NonNull
    ElementRenderer createRenderer() {
        return new MosaicRenderer();
    }

    @Override
    public @NonNull
    ElementView createElementView(@NonNull ViewGroup parent) {
        MosaicView view = new MosaicView(parent.getContext());
        view.setElement(this);
        view.setLayoutParams(createElementViewLayoutParams());
        return view;
    }

    @Override
    public String getType() {
        // Falls back to the "mosaic" constant when the base type is unset.
        if (super.getType() == null) {
            return TYPE;
        } else {
            return super.getType();
        }
    }

    @Override
    public MosaicElementModel clone() {
        // Paths are cloned one by one so edits on the copy do not reach this element's paths; the
        // stroke in progress and the callback are not carried over.
        final MosaicElementModel element = (MosaicElementModel) super.clone();
        if (this.paths != null) {
            element.paths = new ArrayList<>();
            for (MosaicElementPath oldPath : this.paths) {
                element.paths.add(oldPath.clone());
            }
        }
        element.currentPath = null;
        element.pathStyleCallback = null;
        return element;
    }

    /**
     * Lets the editor decide the type and stroke width of each new path when a stroke starts.
     */
    public interface PathStyleCallback {
        String getPathType();

        float getStrokeWidth(@NonNull MosaicElementModel element);
    }

    /**
     * Source-retained IntDef, used only for static checks on fillType; the constructor sets COLOR
     * (-1) as the default.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FillType.TILE, FillType.PIXEL, FillType.BLUR, FillType.COLOR, FillType.BRUSH})
    public @interface FillType {
        /**
         * 贴纸
         */
        int TILE = 0;
        /**
         * 像素
         */
        int PIXEL = 1;
        /**
         * 模糊
         */
        int BLUR = 2;
        /**
         * 纯色
         */
        int COLOR = -1;

        /**
         * 画笔
         */
        int BRUSH = 3;
    }

}
