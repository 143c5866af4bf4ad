package com.ixsatix.painter.editor.model;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ImageSlice;
import com.ixsatix.painter.core.model.UrlHandler;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.renderer.NinePatchRenderer;
import com.ixsatix.painter.editor.util.ElementSizeHelper;
import com.ixsatix.painter.editor.view.ninepatch.NinePatchView;

import kotlin.jvm.functions.Function1;

import com.ixsatix.painter.core.paint.renderer.NinePatchRenderInfo;

import com.ixsatix.painter.editor.util.UrlUtils;
import com.ixsatix.painter.editor.util.UrlUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * A nine-patch image element. It hands its fields to the renderer through the NinePatchRenderInfo
 * getters and exposes its single url through UrlHandler.
 */
public class NinePatchElementModel extends BaseElement implements NinePatchRenderInfo, UrlHandler {
    public static final String TYPE = "ninePatch";

    public static final String TYPE_IMAGE_ROUND = "round", TYPE_IMAGE_REPEAT = "repeat", TYPE_IMAGE_STRETCH = "stretch";

    /**
     * Starts as stretch. The setter accepts any string and does not check it against the three
     * TYPE_IMAGE_* values.
     */
    private String imageRepeat = TYPE_IMAGE_STRETCH;
    private @Nullable String url;
    private int naturalWidth;
    private int naturalHeight;
    private @Nullable ImageSlice imageSlice;
    // 老版本的拉伸点，升级时没有传递imageSlice时使用
    private @Nullable StretchPoint stretchPoint;
    private float borderWidth;
    private float effectScale;

    /**
     * Nothing in this class assigns originWidth or originHeight. They are read only as the
     * fallback in getNaturalWidth and getNaturalHeight.
     */
    @SuppressWarnings("unused")
    private int originWidth;
    @SuppressWarnings("unused")
    private int originHeight;

    public NinePatchElementModel() {
        setType(TYPE);
    }

    @Nullable
    private StretchPoint getStretchPoint() {
        return stretchPoint;
    }

    private void setStretchPoint(@Nullable StretchPoint stretchPoint) {
        this.stretchPoint = stretchPoint;
    }

    public String getImageRepeat() {
        return imageRepeat;
    }

    /**
     * A width of zero or below falls back to originWidth. For example, naturalWidth 0 with
     * originWidth 120 returns 120.
     */
    public float getNaturalWidth() {
        return (naturalWidth > 0) ? naturalWidth : originWidth;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public float getNaturalHeight() {
        return (naturalHeight > 0) ? naturalHeight : originHeight;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    @Nullable
    public ImageSlice getImageSlice() {
        return imageSlice;
    }

    public void setImageSlice(@Nullable ImageSlice imageSlice) {
        this.imageSlice = imageSlice;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * A stored scale of zero or below reads as 1, so an unset field behaves as unscaled. This also
     * means calculateScale starts multiplying from 1, not from 0.
     */
    public float getEffectScale() {
        return effectScale <= 0 ? 1 : effectScale;
    }

    public void setEffectScale(float effectScale) {
        this.effectScale = effectScale;
    }

    public void setImageRepeat(String imageRepeat) {
        this.imageRepeat = imageRepeat;
    }

    public void updateBorderWidth(float value) {
        setBorderWidth(value);
        notifyOnUpdate();
    }

    @Override
    public float getNinePatchRenderBorderWidth() {
        return getBorderWidth();
    }

    @Override
    public float getNinePatchRenderEffectScale() {
        return getEffectScale();
    }

    @Override
    public String getNinePatchRenderImageRepeat() {
        return getImageRepeat();
    }

    @Override
    public ImageSlice getNinePatchRenderImageSlice() {
        return getImageSlice();
    }

    @Override
    public float getNinePatchRenderNaturalHeight() {
        return getNaturalHeight();
    }

    @Override
    public float getNinePatchRenderNaturalWidth() {
        return getNaturalWidth();
    }

    @Override
    public String getNinePatchRenderUrl() {
        return getUrl();
    }

    @Override
    public void setNinePatchRenderNaturalHeight(int value) {
        setNaturalHeight(value);
    }

    @Override
    public void setNinePatchRenderNaturalWidth(int value) {
        setNaturalWidth(value);
    }

    @Override
    public boolean checkNeedGenerateImageUrl() {
        return true;
    }

    @Nullable
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @NonNull
    @Override
    protected float[] fixSize(float width, float height) {
        return ElementSizeHelper.fixSize(width, height, getGlobalScale());
    }

    @Override
    public boolean onParentScale(float scaleDelta, float viewZoomLevel) {
        boolean result = super.onParentScale(scaleDelta, viewZoomLevel);
        // The effect scale follows the parent only when the base class accepted the scale.
        if (result) {
            calculateScale(scaleDelta);
        }
        return result;
    }

    @Override
    public float onScale(float scaleDelta, float centerX, float centerY, boolean softScale) {
        float result = super.onScale(scaleDelta, centerX, centerY, softScale);
        // Unlike onParentScale, every call compounds the effect scale, whatever super returns.
        calculateScale(scaleDelta);
        return result;
    }

    /**
     * Multiplies rather than assigns, so the scale is the product of all deltas. For example, 1.0
     * × 1.5 = 1.5, then × 0.5 = 0.75. A delta of 0 stores 0, which reads back as 1.
     */
    private void calculateScale(float scaleDelta) {
        setEffectScale(getEffectScale() * scaleDelta);
    }

    @Override
    public boolean areContentDifferent(StateChangeable newItem) {
        if (!(newItem instanceof NinePatchElementModel)) {
            return true;
        }
        NinePatchElementModel newModel = (NinePatchElementModel) newItem;
        ImageSlice slice1 = getImageSlice();
        ImageSlice slice2 = newModel.getImageSlice();
        if ((slice1 == null && slice2 != null) || (slice1 != null && slice2 == null)) {
            return true;
        }
        // Reaching this line with slice1 non-null means slice2 is non-null too, because the
        // presence check above already returned.
        if (slice1 != null && !slice1.equalsValue(newModel.getImageSlice())) {
            return true;
        }
        return !TextUtils.equals(getUrl(), newModel.getUrl())
                || getNaturalWidth() != newModel.getNaturalWidth()
                || getNaturalHeight() != newModel.getNaturalHeight()
                || getBorderWidth() != newModel.getBorderWidth()
                || !toString().equals(newModel.toString());
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new NinePatchRenderer();
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup parent) {
        NinePatchView view = new NinePatchView(parent.getContext());
        view.setElement(this);
        view.setLayoutParams(createElementViewLayoutParams());
        return view;
    }

    @Override
    public void fixValues() {
        super.fixValues();
        StretchPoint stretchPoint = getStretchPoint();
        // This converts a legacy stretch point only when no slice exists. Right and bottom are
        // measured from the far edge minus one pixel. For example, naturalWidth 100 and x 40 give
        // left 40 and right 59.
        if (getImageSlice() == null && stretchPoint != null) {
            // old version
            ImageSlice imageSlice = new ImageSlice();
            imageSlice.setLeft(stretchPoint.getX());
            imageSlice.setTop(stretchPoint.getY());
            imageSlice.setRight(getNaturalWidth() - stretchPoint.getX() - 1);
            imageSlice.setBottom(getNaturalHeight() - stretchPoint.getY() - 1);
            setImageSlice(imageSlice);

            // After this, imageSlice is the only stretch data left on the element.
            setStretchPoint(null);
        }
    }

    @Override
    public NinePatchElementModel clone() {
        // The slice is cloned so that editing the clone's slice never changes this element's
        // slice.
        NinePatchElementModel clone = (NinePatchElementModel) super.clone();
        if (this.imageSlice != null) {
            clone.imageSlice = this.imageSlice.clone();
        }
        return clone;
    }

    @NonNull
    private Set<String> getUrls(@NonNull Function1<String, Boolean> urlPathWrapper) {
        return UrlUtils.getUrls(getUrl(), urlPathWrapper);
    }

    @NonNull
    @Override
    public Set<String> getRemoteUrls() {
        Set<String> urls = super.getRemoteUrls();
        // Only this element's own url is added, when it matches the predicate, to the set returned
        // by super.
        urls.addAll(getUrls(UrlUtils::isRemotePath));
        return urls;
    }

    @NonNull
    @Override
    public Set<String> getLocalImagePaths() {
        Set<String> urls = super.getLocalImagePaths();
        urls.addAll(getUrls(UrlUtils::isLocalPath));
        return urls;
    }

    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> map) {
        super.replaceLocalImagePathWithRemoteUrl(map);
        // The base class handles its own paths first. This call then swaps this element's url when
        // it is a local path found in the map.
        UrlUtils.replaceUrl(this, map, UrlUtils::isLocalPath);
    }

    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> map) {
        super.replaceRemoteUrlWithLocalPath(map);
        UrlUtils.replaceUrl(this, map, UrlUtils::isRemotePath);
    }

    public static class StretchPoint implements Serializable {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
