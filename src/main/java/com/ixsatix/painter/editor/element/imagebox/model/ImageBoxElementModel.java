/*
 * Models an image box element on a canvas. It holds the image source, an optional mask, the
 * resource type, an image transform that places the image inside the element's box, and lists of
 * image effects and shadows. Crop mode redirects translate, rotate and scale gestures from the
 * element to the image transform. After a gesture or a clone, adjustImageToWrapCropBounds moves
 * and scales the image until it covers the crop rectangle, which is the element box centered on
 * the origin. Effect bounds come from a native bounds call, are stored in effectedResult and are
 * rescaled with the element. URL rewriting is delegated to ImageBoxElementModelExt, and fixValues
 * and adaptNoImageNaturalSize fill in fields that older data lacks.
 */
package com.ixsatix.painter.editor.element.imagebox.model;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.yoga.YogaNode;
import com.ixsatix.foundations.sdk.core.RectUtils;
import com.ixsatix.foundations.sdk.core.NumberUtils;
import com.ixsatix.foundations.sdk.core.ImageUtils2;
import com.ixsatix.gdcanvasview.effects.ImageEffectJNI;
import com.ixsatix.gdcanvasview.effects.model.EffectFilling;
import com.ixsatix.gdcanvasview.effects.model.EffectImage;
import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowBase;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowContact;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowParallel;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowReflect;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowSkew;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;
import com.ixsatix.gdcanvasview.effects.model.ImageEffect;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.EffectedResult;
import com.ixsatix.painter.core.model.ElementClip;
import com.ixsatix.painter.core.model.ElementNewFilter;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.core.model.IEffectResultedFeature;
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.element.imagebox.ext.ImageBoxElementModelExt;
import com.ixsatix.painter.editor.element.imagebox.render.ImageBoxRenderer;
import com.ixsatix.painter.editor.util.ElementSizeHelper;
import com.ixsatix.painter.editor.util.ScaleUtils;
import com.ixsatix.painter.editor.view.imagebox.ImageBoxView;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import com.ixsatix.painter.core.utils.MatrixUtil;
import com.ixsatix.painter.core.utils.ElementMetaUtils;
import com.ixsatix.painter.editor.util.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ixsatix.painter.core.utils.BitmapLoader;

import com.ixsatix.painter.editor.util.BlendModeUtils;

import com.ixsatix.painter.editor.util.VectorUtils;

import com.ixsatix.painter.editor.model.QRCodeDecodeResult;

/**
 * Element whose visible content is a source image mapped into the element box by imageTransform.
 * The type string chooses between background, mask and plain image behaviour, and it defaults to
 * mask when unset.
 */
public class ImageBoxElementModel extends BaseElement implements IEffectResultedFeature, IFilterInfoFeature {

    /**
     * Type values are matched case-insensitively by isBackgroundType, isMaskType and isImageType.
     */
    public static final String TYPE_BACKGROUND = "background";
    public static final String TYPE_MASK = "mask";
    public static final String TYPE_NORMAL_IMAGE = "image";
    /**
     * 图片框的资源类型（图片、gif、video、apng）
     */
    public static final String RESOURCE_TYPE_IMAGE = "image";
    /**
     * Resource type values are compared case-sensitively with TextUtils.equals, unlike the type
     * constants above.
     */
    public static final String RESOURCE_TYPE_GIF = "gif";
    public static final String RESOURCE_TYPE_VIDEO = "video";
    public static final String RESOURCE_TYPE_APNG = "apng";
    private static final String TAG = ImageBoxElementModel.class.getSimpleName();
    /**
     * Only read back by its getter and written into toCacheKeyString; it is transient, so it is
     * not serialized with the other fields.
     */
    @Nullable
    private transient String originUrl;//原始地址
    @Nullable
    private String url;// url
    /**
     * Stored for every type, but getMask exposes it only while the element is of mask type.
     */
    @Nullable
    private String mask;
    /**
     * Any nonzero value makes hasFilter report a filter, even when no filter object is attached.
     */
    private int filterType; // 滤镜
    @Nullable
    private String fillColor;// 填充颜色

    /**
     * fixValues sets it to null when the url is empty. setImageTransform replaces a null argument
     * with a new transform, so the setter itself never stores null.
     */
    @Nullable
    protected ElementTransform imageTransform; // get 时懒加载
    /**
     * Baseline used by onImageScale to cap zooming at four times its scale. fixValues refreshes it
     * from imageTransform whenever it is still identity, and the image setup methods reset it
     * after building a new transform.
     */
    @Nullable
    private transient ElementTransform originImageTransform;// 保存原始值
    @Nullable
    private String blendMode; //图层混合模式
    /**
     * Written into toCacheKeyString, so changing it changes the cache key.
     */
    private float effectScale = 1.0f;
    /**
     * Raw flag. isCropMode also requires the element to be selected, while getCropMode returns the
     * flag alone.
     */
    private transient boolean isCropMode;
    /** Set on a copy rendered once for the clip editor, whose bitmap must not come from or go to a cache. */
    private transient boolean disabledCache;
    /**
     * isEditMode reports true when this flag is set or when crop mode is active.
     */
    private transient boolean isEditMode;
    private transient boolean cropClipBounds;
    private transient boolean cropDrawWithMask;
    /**
     * Persisted media settings. loop starts at 1, and nothing in this model reads either value.
     */
    private boolean isVolumeOff;
    private int loop = 1;
    /**
     * When true and the resource is a still image, onUp and clone skip the automatic re-fit of the
     * image into the crop bounds.
     */
    private boolean autoMatting = false;
    @Nullable
    private ImageEffect imageEffect;
    @Nullable
    private List<ImageEffect> imageEffects; // 图片区域下的特效（描边 内阴影 填充）
    @Nullable
    private List<EffectShadowBase> shadows; // 阴影
    /**
     * The three crop-origin values track the crop gesture. onImageScale multiplies the scale by
     * each raw gesture factor, onTranslate sums the ratio deltas, and setLocalImagePath resets or
     * rescales them. All three feed toCacheKeyString and are copied by clone and
     * copyCropModeOriginData.
     */
    private transient float mCropModeOriginScale = 1;// 裁剪模式下图片的 scale 比例
    private transient float mCropModeOriginDeltaX = 0.0f; // 裁剪模式下图片的 左右偏移量
    private transient float mCropModeOriginDeltaY = 0.0f; // 裁剪模式下图片的 上下偏移量
    /**
     * Image size in element units kept for older data. fixValues fills it in when it is missing,
     * and adaptNoImageNaturalSize uses it to build the transform and then sets it back to zero.
     */
    private float imageWidth;
    private float imageHeight;
    @Nullable
    private ElementNewFilter filterInfo; //   滤镜等信息
    private long startTime;
    private long endTime;
    private long naturalDuration;
    @Nullable
    private String resourceType = RESOURCE_TYPE_IMAGE;
    /**
     * Pixel size of the source image. Zero means unknown, and the wrap and adjust computations
     * then return early.
     */
    private float naturalWidth;
    private float naturalHeight;
    /**
     * Clone copies this map by reference, so a clone and its source share the same cache instance.
     */
    private transient Map<String, Boolean> littleGifCache = new HashMap<>();
    @Nullable
    private EffectedResult effectedResult;
    private float originWidth;
    private float originHeight;
    @Nullable
    private Boolean isOldVersionData;// 标记是否为旧版本的数据
    @Nullable
    private String platform;// 标记数据的平台来源
    @Nullable
    private String effectedImage;
    private transient boolean backgroundImage = false;
    /**
     * Drives the animated re-fit. clone sets it to null, and stopImageAdjustAnimation cancels it
     * before a new adjustment starts.
     */
    private transient ValueAnimator mImageAdjustAnimator;
    @NonNull
    private transient String mImageKey = "";
    private transient QRCodeDecodeResult mQrCodeDecoderResult;
    @Nullable
    private String mainColor;

    /**
     * The crop flag only counts while the element is selected, so deselecting an element leaves
     * crop mode in effect without clearing the flag.
     */
    public boolean isCropMode() {
        return isSelected() && isCropMode;
    }

    @Override
    public boolean hasLimitMaxStretchSize() {
        //是否强制限制拉伸像素
        return true;
    }

    @Override
    public boolean isClipBounds() {
        return false;
    }

    @Override
    public boolean isImageBoxElement() {
        return true;
    }

    /**
     * 创建图片框数据
     */

    public ImageBoxElementModel() {
        setResizable(true);
        setRotatable(true);
        setType(TYPE_MASK);
    }

    /**
     * Compares the image-defining fields first and then falls back to comparing the full toString
     * output. Any other element class always counts as different. The getImageTransform calls
     * lazily create an identity transform on either object when one is missing.
     */
    @Override
    public boolean areContentDifferent(StateChangeable newElement) {
        if (newElement instanceof ImageBoxElementModel) {
            ImageBoxElementModel newImageBoxModel = (ImageBoxElementModel) newElement;
            boolean imageMaterialDifferent = !TextUtils.equals(newImageBoxModel.getUrl(), getUrl()) ||
                    !TextUtils.equals(newImageBoxModel.getMask(), getMask()) ||
                    !newImageBoxModel.getImageTransform().valueEquals(getImageTransform()) ||
                    newImageBoxModel.getNaturalWidth() != getNaturalWidth() ||
                    newImageBoxModel.getNaturalHeight() != getNaturalHeight() ||
                    newImageBoxModel.isCropMode() != isCropMode();
            return imageMaterialDifferent || !this.toString().equals(newImageBoxModel.toString());
        }
        return true;
    }

    @Override
    public boolean canConsumeRotateEvent() {
        // Crop mode lets this element take rotate and scale events, which onRotate and onScale
        // then apply to the image instead of the box.
        return super.canConsumeRotateEvent() || isCropMode();
    }

    @Override
    public boolean canConsumeScaleEvent() {
        return super.canConsumeScaleEvent() || isCropMode();
    }

    @Override
    public boolean canShowWatermark() {
        return !isCropMode();
    }

    @Override
    public boolean isClickAlphaPixelPassThrough() {
        // A background never lets taps pass through its transparent pixels. For other types, the
        // blend mode decides.
        if (isBackgroundType()) {
            return false;
        }
        return !BlendModeUtils.blocksAlphaPassThrough(blendMode);
    }

    @Override
    public boolean isForceGestureDispatchIgnoreGroup() {
        return isCropMode();
    }

    @Override
    public boolean isRotatable() {
        return !isBackgroundType() && super.isRotatable();
    }

    @Override
    public boolean checkInTouchPoint(float x, float y) {
        // In crop mode any point counts as a hit, so gestures anywhere keep moving the image.
        return isCropMode() || super.checkInTouchPoint(x, y);
    }

    /**
     * Returns true only when a url is present and a mask, filter info, a filter, effects or a
     * video resource requires a generated render URL. Otherwise the source url is used directly as
     * the image URL. For example, a box with a mask but no url returns false and sets the image
     * URL to null.
     */
    @Override
    public boolean checkNeedGenerateImageUrl() {
        boolean fillElementNeedCreateUrl = hasMask();
        fillElementNeedCreateUrl = fillElementNeedCreateUrl || hasFilterInfo();
        fillElementNeedCreateUrl = fillElementNeedCreateUrl || hasFilter();
        fillElementNeedCreateUrl = fillElementNeedCreateUrl || hasEffects();
        fillElementNeedCreateUrl = fillElementNeedCreateUrl || isVideoResourceType();
        if (!hasUrl()) {
            fillElementNeedCreateUrl = false;
        }
        if (!fillElementNeedCreateUrl)
            setImageUrl(getUrl());
        return fillElementNeedCreateUrl;
    }

    /**
     * 移除元素的markId
     */

    public void clearMarkId() {
        setWatermarkEnable(false);
        setMarkId(0);
        ElementMetaUtils.removeMarkId(getMetaInfo(), "image");
    }

    /**
     * Carries the crop-gesture origin values over from the model this one replaces, so the cache
     * key and later gestures continue from the same origin.
     */
    public void copyCropModeOriginData(ImageBoxElementModel oldModel) {
        this.mCropModeOriginDeltaX = oldModel.mCropModeOriginDeltaX;
        this.mCropModeOriginDeltaY = oldModel.mCropModeOriginDeltaY;
        this.mCropModeOriginScale = oldModel.mCropModeOriginScale;
    }

    @NonNull
    @Override
    public ElementView createElementView(@NonNull ViewGroup parent) {
        ImageBoxView imageBoxView = new ImageBoxView(parent.getContext());
        imageBoxView.setElement(this);
        imageBoxView.setLayoutParams(createElementViewLayoutParams());
        return imageBoxView;
    }

    @NonNull
    @Override
    public ElementRenderer createRenderer() {
        return new ImageBoxRenderer();
    }

    /**
     * Performs horizontal flip
     */

    public void doImageMirror() {
        getImageTransform().postScale(-1, 1);
        notifyOnUpdate();
        markGestureOperated();
        setGestureType(GestureType.MIRROR);
        notifyOperateComplete();
    }

    /**
     * Clears the result when there are no effects. With advanced shadows, or when the native
     * bounds call returns null, it leaves any existing result untouched. Width and height are
     * truncated to int before the native call.
     */
    public void fillEffectResult() {
        RectF rectF = null;
        if (!hasEffects()) {
            setEffectedResult(null);
        } else {
            if (hasAdvancedShadows()) {
                // 高级阴影不做快速边界计算
                return;
            }

            rectF = ImageEffectJNI.fastComputeBounds((int) getWidth(), (int) getHeight(), getImageEffects(), getShadows());
            if (rectF == null) {
                return;
            }
            fillEffectResultByRectF(rectF);
        }
    }

    /**
     * Reuses the existing result object when one exists and copies the rectangle into it as left,
     * top, width and height. A null rectangle clears the result, just as having no effects does.
     */
    public void fillEffectResultByRectF(RectF rect) {
        if (!hasEffects() || rect == null) {
            // clear effect result info!
            setEffectedResult(null);
            return;
        }
        EffectedResult effectedResult = getEffectedResult();
        if (effectedResult == null) {
            effectedResult = new EffectedResult();
        }
        effectedResult.setLeft(rect.left);
        effectedResult.setWidth(rect.width());
        effectedResult.setTop(rect.top);
        effectedResult.setHeight(rect.height());
        setEffectedResult(effectedResult);
    }

    @NonNull
    @Override
    protected float[] fixSize(float width, float height) {
        return ElementSizeHelper.fixSize(width, height, getGlobalScale());
    }

    @Override
    public void fixValues() {
        super.fixValues();
        // url 为空时清空 image transform
        if (TextUtils.isEmpty(getUrl())) {
            this.imageTransform = null;
        }

        if (getOriginImageTransform().isIdentify()) {
            setOriginImageTransform(getImageTransform().clone());
        }

        // 兼容没有 imageWidth / imageHeight 字段的数据，补填充字段
        ElementTransform imageTransform = getImageTransform();
        ElementClip clip = getClip();
        if (getImageWidth() == 0 || getImageHeight() == 0) {
            // 没有转换信息，且有裁剪信息，才做兼容处理
            if (clip != null && imageTransform.isIdentify()) {
                setImageWidth(clip.getLeft() + clip.getRight() + getWidth());
                setImageHeight(clip.getTop() + clip.getBottom() + getHeight());
                imageTransform.setTx(-clip.getLeft());
                imageTransform.setTy(-clip.getTop());
                setClip(null);
            } else {
                setImageWidth(getWidth());
                setImageHeight(getHeight());
            }
        }
    }

    public GradientInfo getBackgroundGradient() {
        return getBackgroundEffect() != null ? getBackgroundEffect().getGradient() : null;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public boolean getCropMode() {
        return isCropMode;
    }

    /**
     * Collects the image content of every enabled fill whose style is "image", taken from enabled
     * effects and skipping null entries. Returns an empty new list when there are none.
     */
    @NonNull
    public List<EffectImage> getEffectImageList() {
        List<EffectImage> effectImages = new ArrayList<>();
        if (!hasImageEffects()) {
            return effectImages;
        }
        if (null == imageEffects) return effectImages;

        for (int index = 0; index < imageEffects.size(); index++) {
            ImageEffect imageEffect = imageEffects.get(index);
            if (null == imageEffect) continue;

            if (!imageEffect.isEnable()) continue;

            EffectFilling effectFilling = imageEffect.getFilling();
            if (effectFilling == null || !effectFilling.isEnable() ||
                    !"image".equals(effectFilling.getStyle())) continue;

            effectImages.add(effectFilling.getImageContent());
        }
        return effectImages;
    }


    @Override
    protected String getEffectResultKey() {
        EffectedResult effectedResult = getEffectedResult();
        return "effectResult" + ": { " + " effectResult " +
                (effectedResult == null ? "" : effectedResult.toString()) +
                " }";
    }

    public float getEffectScale() {
        return effectScale;
    }

    @Override
    public EffectedResult getEffectedResult() {
        return effectedResult;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public RectF getExpandRectF() {
        if (hasEffects()) {
            EffectedResult effectedResult = getEffectedResult();
            if (effectedResult != null) {
                return new RectF(effectedResult.getLeft(), effectedResult.getTop(), effectedResult.getLeft() + effectedResult.getWidth(), effectedResult.getTop() + effectedResult.getHeight());
            }
        }
        return null;
    }

    public String getFillColor() {
        return fillColor;
    }

    @Override
    public long getFilterId() {
        long metaInfoFilterId = ElementMetaUtils.getFilterId(getMetaInfo());

        if (metaInfoFilterId != -1L) {
            return metaInfoFilterId;
        }

        return filterInfo == null ? -1 : filterInfo.getId();
    }

    @Override
    public @Nullable ElementNewFilter getFilterInfo() {
        return filterInfo;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Scans the meta "materials" list for the first map entry whose id parses to a positive
     * number. Entries with a String type other than "image_effect" are skipped, but entries whose
     * type is missing or not a String are still checked. Returns -1 when nothing matches.
     */
    public long getImageEffectMarkId() {
        Object materials = getMetaInfo().get("materials");

        if (materials instanceof List<?>) {
            for (Object material : (List<?>) materials) {
                if (!(material instanceof Map)) continue;

                //noinspection unchecked
                Map<Object, Object> data = (Map<Object, Object>) material;

                Object type = data.get("type");
                if (type instanceof String && !TextUtils.equals("image_effect", (String) type))
                    continue;

                long markId = NumberUtils.toLong(String.valueOf(data.get("id")));

                if (markId > 0) return markId;
            }
        }

        return -1;
    }

    @Nullable
    public List<ImageEffect> getImageEffects() {
        return imageEffects;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    @NonNull
    public String getImageKey() {
        // Defensive guard so callers always receive a non-null key.
        if (mImageKey == null) {
            return "";
        }
        return mImageKey;
    }

    /**
     * Uses the same scan as getImageEffectMarkId, but matches material type "mask" instead.
     */
    public long getImageMaskMarkId() {
        Object materials = getMetaInfo().get("materials");

        if (materials instanceof List<?>) {
            for (Object material : (List<?>) materials) {
                if (!(material instanceof Map)) continue;
                //noinspection unchecked
                Map<Object, Object> data = (Map<Object, Object>) material;
                Object type = data.get("type");
                if (type instanceof String && !TextUtils.equals("mask", (String) type))
                    continue;
                long markId = NumberUtils.toLong(String.valueOf(data.get("id")));
                if (markId > 0) return markId;
            }
        }

        return -1;
    }

    @NonNull
    public ElementTransform getImageTransform() {
        if (imageTransform == null) {
            imageTransform = new ElementTransform();
        }
        return imageTransform;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public Map<String, Boolean> getLittleGifCache() {
        return littleGifCache;
    }

    @NonNull
    @Override
    public Set<String> getLocalImagePaths() {
        // Adds to the set returned by the superclass the URLs of this element that pass the
        // local-path check.
        Set<String> localImagePaths = super.getLocalImagePaths();
        localImagePaths.addAll(ImageBoxElementModelExt.collectMatchingUrls(this, UrlUtils::isLocalPath));
        return localImagePaths;
    }

    public int getLoop() {
        return loop;
    }

    @Override
    public long getMarkId() {
        return ElementMetaUtils.getMarkId(getMetaInfo());
    }

    /**
     * Returns null for background and image types, even when a mask string is stored.
     */
    public String getMask() {
        return isMaskType() ? mask : null;
    }

    public long getNaturalDuration() {
        return naturalDuration;
    }

    public float getNaturalHeight() {
        return naturalHeight;
    }

    public float getNaturalWidth() {
        return naturalWidth;
    }

    @Nullable
    public String getOriginUrl() {
        return originUrl;
    }

    @Nullable
    public QRCodeDecodeResult getQrCodeDecoderResult() {
        return mQrCodeDecoderResult;
    }

    @NonNull
    @Override
    public Set<String> getRemoteUrls() {
        // Adds to the set returned by the superclass the URLs of this element that pass the
        // remote-URL check.
        Set<String> remoteUrls = super.getRemoteUrls();
        remoteUrls.addAll(ImageBoxElementModelExt.collectMatchingUrls(this, UrlUtils::isRemoteUrl));
        return remoteUrls;
    }

    @Nullable
    public String getResourceType() {
        return resourceType;
    }

    @Nullable
    public List<EffectShadowBase> getShadows() {
        return shadows;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getType() {
        final String type = super.getType();
        return type == null ? TYPE_MASK : type;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    /**
     * Reflect, contact, parallel and skew shadows count as advanced. A single one is enough, and
     * it makes fillEffectResult skip the fast native bounds calculation.
     */
    public boolean hasAdvancedShadows() {
        boolean hasAdvancedShadows = false;
        if (this.shadows != null && !this.shadows.isEmpty()) {
            Iterator<EffectShadowBase> iterator = this.shadows.iterator();
            while (iterator.hasNext()) {
                final EffectShadowBase shadow = iterator.next();
                if (shadow instanceof EffectShadowReflect ||
                        shadow instanceof EffectShadowContact ||
                        shadow instanceof EffectShadowParallel ||
                        shadow instanceof EffectShadowSkew) {
                    hasAdvancedShadows = true;
                    break;
                }
            }
        }
        return hasAdvancedShadows;
    }

    @Override
    public boolean hasBlendMode() {
        return BlendModeUtils.hasBlendMode(blendMode);
    }

    public boolean hasEffects() {
        // Either a non-empty image effect list or a non-empty shadow list counts. The enabled
        // flags of the entries are not checked here.
        return hasImageEffects() || hasImageShadows();
    }

    @Override
    public boolean hasEffectsOrShadows() {
        return hasEffects();
    }

    public boolean hasFillColor() {
        return !TextUtils.isEmpty(getFillColor());
    }

    /**
     * Counts as a filter when the base filter reports an effect or when filterType is nonzero.
     */
    public boolean hasFilter() {
        return (getFilter() != null && getFilter().hasEffect()) || filterType != 0;
    }

    public boolean getDisabledCache() {
        return disabledCache;
    }

    public void setDisabledCache(boolean disabledCache) {
        this.disabledCache = disabledCache;
    }

    @Override
    public boolean hasFilterInfo() {
        // Filter info only counts when it carries a non-empty url.
        return filterInfo != null && !TextUtils.isEmpty(filterInfo.getUrl());
    }

    public boolean hasImageEffects() {
        return this.imageEffects != null && !this.imageEffects.isEmpty();
    }

    public boolean hasImageShadows() {
        return this.shadows != null && !this.shadows.isEmpty();
    }

    /**
     * Requires mask type and a non-empty mask string.
     */
    public boolean hasMask() {
        return isMaskType() && !TextUtils.isEmpty(getMask());
    }

    /**
     * 是否经过 auto-matting 自动抠图
     */
    public boolean hasMatting() {
        // A matting id of zero in meta info means no matting has been applied.
        return ElementMetaUtils.getMattingId(getMetaInfo()) != 0L;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(getUrl());
    }

    /**
     * 计算图片（外扩 1 像素后）是否完全包住裁剪框
     */

    public boolean imageWrapCropBounds() {
        if (getNaturalWidth() == 0 || getNaturalHeight() == 0) {
            return false;
        }

        final float left = (getWidth() - getNaturalWidth()) / 2;
        final float top = (getHeight() - getNaturalHeight()) / 2;
        final float right = left + getNaturalWidth();
        final float bottom = top + getNaturalHeight();
        final RectF imageRectF = new RectF(left, top, right, bottom);
        imageRectF.offset(-getWidth() / 2, -getHeight() / 2); // 偏移到 矩形中心点为 (0, 0)

        final float[] pointsBeforeTransform = RectUtils.getCornersFromRect(imageRectF);

        final ElementTransform imageTransform = getImageTransform();
        // A NaN transform is reported to the crash bridge and treated as not covering, instead of
        // comparing invalid coordinates.
        if (imageTransform.isNaN()) {
            ShadowManager.getCrashReportBridge().postCatchedException(new RuntimeException("ImageBoxElementModel imageTransform is NaN!"));
            return false;
        }
        imageTransform.getMatrixCopy().mapPoints(pointsBeforeTransform);
        // Both rectangles are turned by the negative image rotation so that an axis-aligned
        // containment test matches the image's own frame.
        final Matrix rotateTransform = new Matrix();
        rotateTransform.setRotate(-getImageTransformRotation());

        final float[] pointsIgnoreRotation = Arrays.copyOf(pointsBeforeTransform, pointsBeforeTransform.length);
        rotateTransform.mapPoints(pointsIgnoreRotation);
        final RectF bounds = RectUtils.trapToRect(pointsIgnoreRotation);
        bounds.set(bounds.left - 1, bounds.top - 1, bounds.right + 1, bounds.bottom + 1);

        final float[] cropBoundsPoints = RectUtils.getCornersFromRect(getCropRectF());
        rotateTransform.mapPoints(cropBoundsPoints);
        final RectF cropBounds = RectUtils.trapToRect(cropBoundsPoints);
        return bounds.contains(cropBounds);
    }

    public boolean isAPNGResourceType() {
        return TextUtils.equals(RESOURCE_TYPE_APNG, resourceType);
    }

    /**
     * Auto matting only applies to still images. Gif, APNG and video resources always return
     * false.
     */
    public boolean isAllowAutoMatting() {
        return this.isAutoMatting() && !isGifResourceType() && !isAPNGResourceType() && !isVideoResourceType();
    }

    public boolean isAnimatedImageResource() {
        return isGifResourceType() || isAPNGResourceType();
    }

    public boolean isAutoMatting() {
        return autoMatting;
    }

    public boolean isBackgroundEffectCanUse() {
        return getBackgroundEffect() != null && getBackgroundEffect().isEnable();
    }

    /**
     * Requires a background effect of type "gradient" whose gradient has at least one stop.
     */
    public boolean isBackgroundGradientCanUse() {
        return getBackgroundEffect() != null && "gradient".equals(getBackgroundEffect().getType()) && getBackgroundEffect().getGradient() != null && getBackgroundEffect().getGradient().getStops() != null && getBackgroundEffect().getGradient().getStops().size() > 0;
    }

    /**
     * 是否是背景图片
     */
    public boolean isBackgroundImage() {
        return backgroundImage;
    }

    public boolean isBackgroundType() {
        return TYPE_BACKGROUND.equalsIgnoreCase(getType());
    }

    /**
     * A background without a url is drawn as a plain color.
     */
    public boolean isColorBackgroundType() {
        return isBackgroundType() && !hasUrl();
    }

    public boolean isCropClipBounds() {
        return cropClipBounds;
    }

    public boolean isCropDrawWithMask() {
        return cropDrawWithMask;
    }

    public boolean isEditMode() {
        // Crop mode counts as edit mode even when the edit flag is off.
        return isEditMode || isCropMode();
    }

    public boolean isGifResourceType() {
        return TextUtils.equals(RESOURCE_TYPE_GIF, resourceType);
    }

    public boolean isImageResourceType() {
        return TextUtils.equals(RESOURCE_TYPE_IMAGE, resourceType);
    }

    public boolean isImageType() {
        return TYPE_NORMAL_IMAGE.equalsIgnoreCase(getType());
    }

    public boolean isMaskType() {
        return TYPE_MASK.equalsIgnoreCase(getType());
    }

    public boolean isQRCode() {
        return "qrcode".equalsIgnoreCase(getCategory());
    }

    @Override
    public boolean isResizable() {
        if (isBackgroundType()) {
            return false;
        }
        return super.isResizable();
    }

    public boolean isVideoResourceType() {
        return TextUtils.equals(RESOURCE_TYPE_VIDEO, resourceType);
    }

    public boolean isVolumeOff() {
        return isVolumeOff;
    }

    @Override
    public boolean onParentScale(float scaleX, float scaleY) {
        boolean scaled = super.onParentScale(scaleX, scaleY);
        if (scaled) {
            scaleImage(scaleX, scaleY);
            ElementSizeHelper.scaleEffects(imageEffects, shadows, scaleX);
            if (hasEffects()) {
                EffectedResult effectedResult = getEffectedResult();
                if (effectedResult != null) {
                    effectedResult.setLeft(effectedResult.getLeft() * scaleX);
                    effectedResult.setTop(effectedResult.getTop() * scaleY);
                    effectedResult.setWidth(effectedResult.getWidth() * scaleX);
                    effectedResult.setHeight(effectedResult.getHeight() * scaleY);
                }
            }
        }
        return scaled;
    }

    @Override
    public void onRotate(float dRotateDegree, boolean fromUser) {
        if (!isCropMode()) {
            super.onRotate(dRotateDegree, fromUser);
            return;
        }
        boolean isFlip = getTransform().isHorizontalFlipped();
        if (fromUser && isFlip) {
            dRotateDegree = -dRotateDegree;
        }
        getImageTransform().postRotate(dRotateDegree);
        notifyOnUpdate();
    }

    @Override
    public float onScale(float scale, float pivotX, float pivotY, boolean fromUser) {
        if (isCropMode()) {
            return onImageScale(scale);
        } else {
            return onElementScale(scale, pivotX, pivotY, fromUser);
        }
    }

    /**
     * 移动元素；裁剪模式下移动的是图片
     */
    @Override
    public void onTranslate(float ratioDx, float ratioDy, float parentDx, float parentDy, float actualDx, float actualDy, boolean moveDeltaFromParent) {
        // A background never moves outside crop mode.
        if (!this.isCropMode()) {
            if (!isBackgroundType()) {
                super.onTranslate(ratioDx, ratioDy, parentDx, parentDy, actualDx, actualDy, moveDeltaFromParent);
            }
            return;
        }

        mCropModeOriginDeltaX += ratioDx;
        mCropModeOriginDeltaY += ratioDy;

        // Screen deltas are divided by the global scale to get element units. For example, a ratio
        // delta of 10 at global scale 2 moves the image by 5.
        float dx = ratioDx / getGlobalScale();
        float dy = ratioDy / getGlobalScale();

        final ElementTransform transform = getTransform();
        final ElementTransform imageTransform = getImageTransform();

        // The delta is rotated by the canvas rotation and negated on x for a flipped element, so
        // the image follows the finger on screen.
        final float globalRotate = MatrixUtil.getRotation(getGlobalTransformMatrix(false, true));
        final float[] delta = VectorUtils.rotate(
                dx,
                dy,
                globalRotate
        ); // 按画布旋转角度换算位移
        if (transform.isHorizontalFlipped()) {
            delta[0] = -delta[0];
        }
        imageTransform.postTranslate(delta[0], delta[1]);
        setGestureType(GestureType.TRANSLATE);
        notifyOnUpdate();
    }

    @Override
    public void onUp() {
        // onUp 裁剪模式 图片自动缩放居中
        if ((isCropMode() || isStretchGesture()) && !isAllowAutoMatting()) {
            adjustImageToWrapCropBounds(true);
        }
        // A stretch changes the area covered by effects, so an extra update is sent before the
        // base class finishes the gesture.
        if (hasEffects() && isStretchGesture()) {
            notifyOnUpdate();
        }
        super.onUp();
    }

    /**
     * 更新填充元素的原始宽高
     *
     * @return 真正改变了属性
     */

    public boolean refreshFillElementImageWidthHeight() {
        final String localPath = getUrl();
        if (localPath == null) {
            return false;
        }
        final int[] wh = getImageWidthHeight(localPath);
        if (wh[0] <= 0 || wh[1] <= 0) {
            setImageWidth(0);
            setImageHeight(0);
            return true;
        }
        float origWidth = getNaturalWidth();
        float origHeight = getNaturalHeight();
        setNaturalWidth(wh[0]);
        setNaturalHeight(wh[1]);
        return origWidth != getNaturalWidth() || origHeight != getNaturalHeight();
    }

    /**
     * An empty url means image. Otherwise the url is tested for video, then gif, then APNG, in
     * that order, and anything else counts as an image.
     */
    public void refreshResourceType() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            this.setResourceType(RESOURCE_TYPE_IMAGE);
        } else if (ImageUtils2.isVideo(url)) {
            this.setResourceType(RESOURCE_TYPE_VIDEO);
        } else if (ImageUtils2.isGif(url)) {
            this.setResourceType(RESOURCE_TYPE_GIF);
        } else if (ImageUtils2.isApng(url)) {
            this.setResourceType(RESOURCE_TYPE_APNG);
        } else {
            this.setResourceType(RESOURCE_TYPE_IMAGE);
        }
    }

    @Override
    public void replaceHeicPathWithJpgPath(@NonNull Map<String, String> oldPath2NewPathMap) {
        super.replaceHeicPathWithJpgPath(oldPath2NewPathMap);
        ImageBoxElementModelExt.replaceUrls(
                this,
                oldPath2NewPathMap,
                UrlUtils::isLocalPath
        );
    }

    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> localPath2RemoteUrlMap) {
        super.replaceLocalImagePathWithRemoteUrl(localPath2RemoteUrlMap);
        ImageBoxElementModelExt.replaceUrls(
                this,
                localPath2RemoteUrlMap,
                UrlUtils::isLocalPath
        );
    }

    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> remoteUrl2LocalPathMap) {
        super.replaceRemoteUrlWithLocalPath(remoteUrl2LocalPathMap);
        ImageBoxElementModelExt.replaceUrls(
                this,
                remoteUrl2LocalPathMap,
                UrlUtils::isRemoteUrl
        );
        fixNaturalSizeAfterReplace(remoteUrl2LocalPathMap);
    }

    /**
     * Does nothing while the natural size is unknown. Otherwise the image is scaled to cover the
     * box. For example, a 600x600 image in a 300x200 box takes max(0.5, 0.33) = 0.5, giving
     * 300x300, which covers the box. The origin transform is set to a copy of the new transform.
     */
    public void resetImageTransform() {
        final float naturalWidth = getNaturalWidth();
        final float naturalHeight = getNaturalHeight();
        if (naturalWidth == 0 || naturalHeight == 0) {
            return;
        }
        final ElementTransform imageTransform = new ElementTransform();
        final float scale = Math.max(getWidth() / naturalWidth, getHeight() / naturalHeight);
        imageTransform.postScale(scale, scale);
        setImageTransform(imageTransform);
        setOriginImageTransform(imageTransform.clone());
    }

    public void setAutoMatting(boolean autoMatting) {
        this.autoMatting = autoMatting;
    }

    public void setBlendMode(String blendMode) {
        this.blendMode = blendMode;
    }

    public void setCropClipBounds(boolean clip) {
        this.cropClipBounds = clip;
    }

    public void setCropDrawWithMask(boolean useMask) {
        this.cropDrawWithMask = useMask;
    }

    public void setCropMode(boolean cropMode) {
        isCropMode = cropMode;
    }

    /**
     * 设置图片裁剪的初始值
     */

    public void setCropModeOriginData(float scale, float dx, float dy) {
        mCropModeOriginScale = scale;
        mCropModeOriginDeltaX = dx;
        mCropModeOriginDeltaY = dy;
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }

    public void setEffectScale(float effectScale) {
        this.effectScale = effectScale;
    }

    @Override
    public void setEffectedResult(EffectedResult effectedResult) {
        this.effectedResult = effectedResult;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    public void setFilterInfo(ElementNewFilter filterInfo) {
        this.filterInfo = filterInfo;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setImageEffects(@Nullable List<ImageEffect> imageEffects) {
        this.imageEffects = imageEffects;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageKey(@NonNull String imageKey) {
        mImageKey = imageKey;
    }

    public void setImageTransform(@Nullable ElementTransform imageTransform) {
        if (imageTransform == null) {
            this.imageTransform = new ElementTransform();
        } else {
            this.imageTransform = imageTransform;
        }
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Switches the box to a new local file. The image URL and fill color are cleared, and the
     * resource type and natural size are refreshed. With defaultTransform, the crop origin values
     * reset and the image is cover-fitted. Otherwise the transform is kept as it was unless the
     * natural size changed.
     */
    public void setLocalImagePath(@NonNull String localPath, boolean defaultTransform) {
        setUrl(localPath);
        setImageUrl(null);
        setFillColor(null);
        refreshResourceType();
        float oldNaturalWidth = getNaturalWidth();
        final boolean changedWhRatio = refreshFillElementImageWidthHeight();
        if (defaultTransform) {
            mCropModeOriginScale = 1;
            mCropModeOriginDeltaY = 0;
            mCropModeOriginDeltaX = 0;
            resetImageTransform();
        } else if (changedWhRatio) { // 比例已经不一样了保持视觉效果
            final ElementTransform imageTransform = getImageTransform();
            float scaleZ = oldNaturalWidth / getNaturalWidth();
            if (scaleZ == 0) {
                scaleZ = 1;
            }
            mCropModeOriginDeltaY *= scaleZ;
            mCropModeOriginDeltaX *= scaleZ;
            float origTx = imageTransform.getTx();
            float origTy = imageTransform.getTy();
            imageTransform.postScale(scaleZ, scaleZ);
            imageTransform.setTx(origTx);
            imageTransform.setTy(origTy);
            setOriginImageTransform(imageTransform.clone());
        }
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setNaturalDuration(long naturalDuration) {
        this.naturalDuration = naturalDuration;
    }

    public void setNaturalHeight(float naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public void setNaturalWidth(float naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setOldVersionData(@Nullable Boolean oldVersionData) {
        this.isOldVersionData = oldVersionData;
    }

    @Override
    public void setOpacity(float opacity) {
        // Effects are rendered with the opacity applied, so they need an update before the opacity
        // changes.
        if (hasEffects()) {
            notifyOnUpdate();
        }
        super.setOpacity(opacity);
    }

    public void setOriginImageTransform(@Nullable ElementTransform originImageTransform) {
        this.originImageTransform = originImageTransform;
    }

    public void setOriginUrl(@Nullable String originUrl) {
        this.originUrl = originUrl;
    }

    public void setPlatform(@Nullable String platform) {
        this.platform = platform;
    }

    /**
     * 二维码图片元素的默认值填充，使二维码居中显示在图片框中
     */

    public void setQrCodeLocalImagePath(@NonNull String localPath, @NonNull QRCodeDecodeResult result) {
        setQrCodeDecoderResult(result);
        final RectF localRect = result.getCodeRect();// 在原始图片中的位置
        if (localRect == null) return;

        setUrl(localPath);
        setImageUrl(null);
        setFillColor(null);
        refreshResourceType();

        final int[] whist = BitmapLoader.getImageSize(localPath);
        setNaturalWidth(whist[0]);
        setNaturalHeight(whist[1]);
        // 真实矩形比例换算到图片实际分辨率尺寸中
        localRect.left = localRect.left / result.getSourceWidth() * whist[0];
        localRect.top = localRect.top / result.getSourceHeight() * whist[1];
        localRect.right = localRect.right / result.getSourceWidth() * whist[0];
        localRect.bottom = localRect.bottom / result.getSourceHeight() * whist[1];
        // The scale that fits the code rectangle to the box is applied to both the rectangle and
        // the image, so their relative positions stay the same.
        final float scale = ScaleUtils.calculateScale(localRect.width(), localRect.height(), getWidth(), getHeight());
        localRect.left *= scale;
        localRect.top *= scale;
        localRect.right *= scale;
        localRect.bottom *= scale;
        float finalWidth = getNaturalWidth() * scale;
        float finalHeight = getNaturalHeight() * scale;
        // The transform scales the image, shifts it by the half-size difference between box and
        // scaled image, moves the code's top-left to the origin and then offsets by half the space
        // left around the code.
        ElementTransform imageMatrix = new ElementTransform();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(-(getWidth() - finalWidth) / 2f,
                -(getHeight() - finalHeight) / 2f);
        imageMatrix.postTranslate(-localRect.left, -localRect.top); // 移动图片使 QrCode 在图片框中心
        imageMatrix.postTranslate((getWidth() - localRect.width()) / 2f, (getHeight() - localRect.height()) / 2f); // ImageBox 布局居中
        setImageTransform(imageMatrix);
        setOriginImageTransform(imageMatrix.clone());
    }

    /**
     * 设置资源类型
     */

    public void setResourceType(@Nullable String value) {
        resourceType = value;
        ImageBoxElementModelExt.checkLittleGifIfNeed(this);
    }

    public void setShadows(@Nullable List<EffectShadowBase> shadow) {
        this.shadows = shadow;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVolumeOff(boolean volumeOff) {
        isVolumeOff = volumeOff;
    }

    /**
     * Swap width and height
     */

    public void swapWidthAndHeight() {
        final float origWidth = this.getWidth();
        final float origHeight = this.getHeight();
        final PointF center = this.getElementCenterInCanvas(false);

        setLeftTopAndSize(center.x - origHeight / 2, center.y - origWidth / 2, origHeight, origWidth);
    }

    /**
     * 精简属性 用于数据比较
     */
    @Override
    public String toCacheKeyString() {
        final StringBuilder builder = new StringBuilder();
        if (imageEffects != null) {
            for (ImageEffect effect : imageEffects) {
                if (!effect.isEnable()) continue;
                EffectStroke stroke = effect.getStroke();
                if (stroke != null && stroke.isEnable()) {
                    builder.append(" stroke color ").append(stroke.getColor());
                }
                EffectShadow insetShadow = effect.getInsetShadow();
                if (insetShadow != null && insetShadow.isEnable()) {
                    builder.append(" insetShadow color ").append(insetShadow.getColor());
                }
                EffectFilling fill = effect.getFilling();
                if (fill != null && fill.isEnable()) {
                    builder.append(" filling color ").append(fill.getColor());
                }
            }
        }
        if (shadows != null) {
            for (EffectShadowBase shadow : shadows) {
                if (!shadow.isEnable()) continue;
                if (shadow instanceof EffectShadow) {
                    EffectShadow shadowModel = (EffectShadow) shadow;
                    builder.append(" new shadow color ").append(shadowModel.getColor());
                } else if (shadow instanceof EffectShadowReflect) {
                    EffectShadowReflect reflect = (EffectShadowReflect) shadow;
                    builder.append(" new shadow reflect direction ").append(reflect.getDirection());
                } else if (shadow instanceof EffectShadowContact) {
                    EffectShadowContact contact = (EffectShadowContact) shadow;
                    builder.append(" new shadow contact color ").append(contact.getColor());
                } else if (shadow instanceof EffectShadowParallel) {
                    EffectShadowParallel parallel = (EffectShadowParallel) shadow;
                    builder.append(" new shadow parallel color ").append(parallel.getColor());
                } else if (shadow instanceof EffectShadowSkew) {
                    EffectShadowSkew skew = (EffectShadowSkew) shadow;
                    builder.append(" new shadow skew color ").append(skew.getColor());
                }
            }
        }
        builder.append(" imageEffectScale ").append(effectScale);
        // 带有特效且不在裁剪模式时透明度固定为 1
        final float finaleOpacity = (isCropMode() || !hasEffects()) ? getOpacity() : 1;
        ElementTransform imageTransform = getImageTransform() == null ? new ElementTransform() : getImageTransform();
        final String transformValue = "imageTransform { " +
                " rotationDegree " + imageTransform.getRotationDegree() +
                " deltaX " + mCropModeOriginDeltaX +
                " deltaY " + mCropModeOriginDeltaY +
                " scale " + mCropModeOriginScale +
                " isHorizontalFlipped " + imageTransform.isHorizontalFlipped() +
                " isVerticalFlipped " + imageTransform.isVerticalFlipped() + "}";
        // originWidth and originHeight are the box size divided by the image scale. For example, a
        // width of 300 at image scale 0.5 gives 600.
        return " originUrl " + originUrl
                + " originWidth " + (int) (getWidth() / imageTransform.getScale())
                + " originHeight " + (int) (getHeight() / imageTransform.getScale())
                + " url " + url
                + " opacity " + finaleOpacity
                + " mask " + mask
                + " filterType " + filterType
                + " fillColor " + fillColor
                + " imageTransform " + transformValue
                + " imageEffectId " + getImageEffectMarkId()
                + " imageEffect {" + builder + " }"
                + " filterInfo {" + getFilterId() + " " + (filterInfo == null ? "" : filterInfo.toString()) + " }"
                + "}";
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    @Override
    protected StringBuilder toStringBuilder() {
        return super.toStringBuilder()
                .append(" url ").append(url)
                .append(" mask ").append(mask)
                .append(" imageEffects ").append(imageEffects)
                .append(" shadows ").append(shadows)
                .append(" filterInfo ").append(filterInfo);
    }

    /**
     * 设置是否是背景图片
     */

    public void isBackgroundImage(boolean isBg) {
        this.backgroundImage = isBg;
    }

    @Override
    public ImageBoxElementModel clone() {
        ImageBoxElementModel obj = (ImageBoxElementModel) super.clone();
        if (imageTransform != null) obj.setImageTransform(imageTransform.clone());
        if (originImageTransform != null)
            obj.setOriginImageTransform(originImageTransform.clone());
        if (filterInfo != null) obj.filterInfo = filterInfo.clone();
        obj.setCropMode(false);// 克隆出的对象不处于裁剪模式
        obj.setEditMode(false);
        obj.mImageAdjustAnimator = null;// 克隆对象需要重置到初始情况

        if (!obj.isColorBackgroundType() && !isAllowAutoMatting()) {
            obj.adjustImageToWrapCropBounds(false);
        }

        if (imageEffects != null) {
            obj.imageEffects = new ArrayList<>(imageEffects.size());
            for (ImageEffect item : imageEffects) {
                obj.imageEffects.add(item.clone());
            }
        }
        if (shadows != null) {
            obj.shadows = new ArrayList<>(shadows.size());
            for (EffectShadowBase item : shadows) {
                obj.shadows.add(item.clone());
            }
        }
        if (filterInfo != null) {
            obj.filterInfo = filterInfo.clone();
        }
        if (effectedResult != null) {
            obj.effectedResult = effectedResult.clone();
        }
        obj.mCropModeOriginScale = mCropModeOriginScale;
        obj.mCropModeOriginDeltaX = mCropModeOriginDeltaX;
        obj.mCropModeOriginDeltaY = mCropModeOriginDeltaY;
        obj.littleGifCache = littleGifCache;
        obj.naturalWidth = naturalWidth;
        obj.naturalHeight = naturalHeight;
        return obj;
    }

    /**
     * Interpolates each of the nine matrix values linearly over 250 ms with a decelerating curve,
     * writing each frame into the image transform and notifying. For example, a scale value going
     * from 1 to 2 is 1.5 at fraction 0.5.
     */
    private void animateImageMatrix2Matrix(@NonNull final Matrix src, @NonNull final Matrix dst) {
        final float[] srcValues = new float[9];
        src.getValues(srcValues);
        final float[] dstValues = new float[9];
        dst.getValues(dstValues);
        final float[] tempValues = new float[9];
        mImageAdjustAnimator = ValueAnimator.ofFloat(0, 1);
        if (mImageAdjustAnimator == null) {
            return;
        }
        mImageAdjustAnimator.setInterpolator(new DecelerateInterpolator());
        mImageAdjustAnimator.setDuration(250);
        mImageAdjustAnimator.cancel();
        mImageAdjustAnimator.removeAllUpdateListeners();
        mImageAdjustAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            for (int i = 0; i < 9; i++) {
                tempValues[i] = srcValues[i] + (dstValues[i] - srcValues[i]) * fraction;
            }
            final ElementTransform imageTransform = getImageTransform();
            final Matrix matrix = imageTransform.getMatrixCopy();
            matrix.setValues(tempValues);
            imageTransform.setMatrix(matrix);
            notifyOnUpdate();
        });
        mImageAdjustAnimator.start();
    }

    /**
     * Works in the image's unrotated frame using the larger and smaller y edges of image and crop
     * bounds. It takes one of three cases: the image's larger y edge falls short of the crop's,
     * the image's smaller y edge lies past the crop's, or neither. The resulting y offset is
     * rotated back and returned as a translation that undoes it.
     */
    private Matrix calculateImageDeltaCompensate(@NonNull final float[] srcBoundsPointsAfterTransform, float scale) {
        final float degree = getImageTransformRotation();
        final Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(-degree);

        final float[] boundsPoints = Arrays.copyOf(srcBoundsPointsAfterTransform, srcBoundsPointsAfterTransform.length);
        rotateMatrix.mapPoints(boundsPoints);

        final float[] cropBoundsPoints = RectUtils.getCornersFromRect(getCropRectF());
        rotateMatrix.mapPoints(cropBoundsPoints);

        rotateMatrix.reset();

        final RectF srcRect = RectUtils.trapToRect(boundsPoints);
        final RectF cropRect = RectUtils.trapToRect(cropBoundsPoints);

        final float srcTop = Math.max(srcRect.top, srcRect.bottom);
        final float srcBottom = Math.min(srcRect.top, srcRect.bottom);

        final float cropTop = Math.max(cropRect.top, cropRect.bottom);
        final float cropBottom = Math.min(cropRect.top, cropRect.bottom);

        final float cropHeight = (cropTop - cropBottom) / 2f;
        final float srcHeight = (srcTop - srcBottom) / 2f;

        float deltaTop = srcTop - cropTop;
        float deltaBottom = srcBottom - cropBottom;

        final float[] delta = new float[4];
        if (deltaTop < 0) {
            delta[0] = 0;
            delta[1] = (srcHeight * scale - cropHeight);
            delta[2] = 0;
            delta[3] = 0;
        } else if (deltaBottom > 0) {
            delta[0] = 0;
            delta[1] = 0;
            delta[2] = 0;
            delta[3] = -(srcHeight * scale - cropHeight);
        } else {
            delta[0] = 0;
            delta[1] = -(deltaTop + deltaBottom) * scale / 2f;
            delta[2] = 0;
            delta[3] = 0;
        }

        rotateMatrix.reset();
        rotateMatrix.setRotate(degree);
        rotateMatrix.mapPoints(delta);
        rotateMatrix.reset();
        rotateMatrix.postTranslate(-(delta[0] + delta[2]), -(delta[1] + delta[3]));
        return rotateMatrix;
    }

    /**
     * Measures, in the unrotated frame, how far each image edge lies inside the crop rectangle.
     * Left and top gaps are kept when positive, right and bottom gaps when negative, and all
     * others are zero. The two pairs are rotated back as vectors. For example, with no rotation,
     * an image whose left edge is 5 inside gives indents[0] = 5, so the caller shifts it by -5.
     */
    private float[] calculateImageIndents(@NonNull final float[] srcBoundsPointsAfterTransform) {
        final float degree = getImageTransformRotation();
        final Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(-degree);

        final float[] boundsPoints = Arrays.copyOf(srcBoundsPointsAfterTransform, srcBoundsPointsAfterTransform.length);
        rotateMatrix.mapPoints(boundsPoints);
        final float[] cropBoundsPoints = RectUtils.getCornersFromRect(getCropRectF());
        rotateMatrix.mapPoints(cropBoundsPoints);

        final RectF bounds = RectUtils.trapToRect(boundsPoints);
        final RectF cropBounds = RectUtils.trapToRect(cropBoundsPoints);

        final float ldx = bounds.left - cropBounds.left;
        final float ldy = bounds.top - cropBounds.top;
        final float rdx = bounds.right - cropBounds.right;
        final float rdy = bounds.bottom - cropBounds.bottom;

        final float[] indents = new float[4];
        indents[0] = ldx > 0 ? ldx : 0f;
        indents[1] = ldy > 0 ? ldy : 0f;
        indents[2] = rdx < 0 ? rdx : 0f;
        indents[3] = rdy < 0 ? rdy : 0f;

        rotateMatrix.reset();
        rotateMatrix.setRotate(degree);
        rotateMatrix.mapPoints(indents);

        return indents;
    }

    /**
     * Only reads the file when the current url is remote, the map has a local path for it and the
     * natural size is still unknown.
     */
    private void fixNaturalSizeAfterReplace(@NonNull Map<String, String> remoteUrl2LocalPathMap) {
        // 只有当前的图片的url是远程地址的时候才需要进行如下处理
        if (UrlUtils.isRemoteUrl(getUrl())) {
            final String localPath = remoteUrl2LocalPathMap.get(getUrl());
            // 已经有自然尺寸时不需要再去读取这个文件
            if (localPath != null && (naturalWidth <= 0 || naturalHeight <= 0)) {
                // 读取本地图片的宽高
                final int[] wh = BitmapLoader.getImageSize(localPath);
                // 同时更新定位和尺寸
                adaptNoImageNaturalSize(wh[0], wh[1]);
            }
        }

    }

    /**
     * 兼容老数据中，自然宽/高为0的数据
     */

    public void adaptNoImageNaturalSize(final float srcNaturalWidth, final float srcNaturalHeight) {
        fixValues();

        if (getNaturalWidth() > 0 && getNaturalHeight() > 0) {
            return;
        }

        setNaturalWidth(srcNaturalWidth);
        setNaturalHeight(srcNaturalHeight);

        if (isOldIosMask()) {
            final float localRatio = getWidth() / getNaturalWidth();
            final float remoteRatio = getHeight() / getNaturalHeight();
            final float ratio = Math.max(localRatio, remoteRatio);
            setNaturalWidth(getNaturalWidth() * ratio);
            setNaturalHeight(getNaturalHeight() * ratio);
        } else {
            if (isOldAndroidMask()) {
                resetImageTransform();
            } else if (imageWidth > 0 && imageHeight > 0) { // 根据图片尺寸调整 imageTransform
                // Overwrites the scale terms with image size over natural size and shifts the
                // translation to the center-based frame. For example, image width 400, natural
                // width 800 and box width 200 give a = 0.5 and add 100 to tx. The image size is
                // then zeroed so this runs only once.
                final ElementTransform imageTransform = getImageTransform();
                imageTransform.setA(imageWidth / srcNaturalWidth);
                imageTransform.setD(imageHeight / srcNaturalHeight);
                imageTransform.setTx(imageTransform.getTx() + imageWidth / 2 - getWidth() / 2);
                imageTransform.setTy(imageTransform.getTy() + imageHeight / 2 - getHeight() / 2);
                setOriginImageTransform(imageTransform.clone());
                imageWidth = 0;
                imageHeight = 0;
            }
        }

        isOldVersionData = null;
        platform = null;
    }

    /**
     * 调整图片在裁剪框中的位置，充满裁剪框
     */

    public void adjustImageToWrapCropBounds(boolean animate) {
        if (getNaturalWidth() == 0 || getNaturalHeight() == 0) {
            return;
        }
        // Cancels a running animation so its listener does not overwrite the transform that is
        // computed next.
        stopImageAdjustAnimation();
        final float left = (getWidth() - getNaturalWidth()) / 2;
        final float top = (getHeight() - getNaturalHeight()) / 2;
        final float right = left + getNaturalWidth();
        final float bottom = top + getNaturalHeight();
        final RectF imageRectF = new RectF(left, top, right, bottom);
        imageRectF.offset(-getWidth() / 2, -getHeight() / 2);
        final float[] transformedImageBounds = RectUtils.getCornersFromRect(imageRectF);
        final ElementTransform imageTransform = getImageTransform();
        if (imageTransform.isNaN()) {
            ShadowManager.getCrashReportBridge().postCatchedException(new RuntimeException("ImageBoxElementModel imageTransform is NaN!"));
            return;
        }
        final Matrix matrixBeforeChanged = imageTransform.getMatrixCopy();
        matrixBeforeChanged.mapPoints(transformedImageBounds);
        if (!isImageWrapCropBounds(transformedImageBounds)) {
            final float[] originImageCenter = RectUtils.getCenterFromRect(imageRectF);
            final Matrix originMatrix = imageTransform.getMatrixCopy();
            originMatrix.mapPoints(originImageCenter);
            final float originCenterX = originImageCenter[0];
            final float originCenterY = originImageCenter[1];
            final float dstScale = getImageTransformScale();
            final RectF cropBounds = getCropRectF();
            final float dx = cropBounds.centerX() - originCenterX;
            final float dy = cropBounds.centerY() - originCenterY;
            final Matrix matrix = new Matrix();
            matrix.setTranslate(dx, dy);
            final float[] tempImageBounds = Arrays.copyOf(transformedImageBounds, transformedImageBounds.length);
            matrix.mapPoints(tempImageBounds);
            if (isImageWrapCropBounds(tempImageBounds)) {
                final float[] indents = calculateImageIndents(transformedImageBounds);
                final float dxReverse = -(indents[0] + indents[2]);
                final float dyReverse = -(indents[1] + indents[3]);
                matrix.set(matrixBeforeChanged);
                matrix.postTranslate(dxReverse, dyReverse);
            } else {
                // The crop rectangle is turned into the image's rotation to compare its sides with
                // the image's. For example, a 100x100 crop against 50x80 image sides gives scale
                // max(2, 1.25) = 2.
                final RectF cropRect = new RectF(cropBounds);
                matrix.reset();
                matrix.setRotate(getImageTransformRotation());
                matrix.mapRect(cropRect);
                final float[] wh = RectUtils.getRectSidesFromCorners(transformedImageBounds);
                float scaleX = cropRect.width() / wh[0];
                float scaleY = cropRect.height() / wh[1];

                float scale = Math.max(scaleX, scaleY) * dstScale / dstScale;
                matrix.reset();
                matrix.set(matrixBeforeChanged);
                matrix.postTranslate(dx, dy);
                matrix.postScale(scale, scale, cropBounds.centerX(), cropBounds.centerY());
                matrix.postConcat(calculateImageDeltaCompensate(transformedImageBounds, scale));
            }

            if (animate) {
                animateImageMatrix2Matrix(matrixBeforeChanged, matrix);
            } else {
                imageTransform.setMatrix(matrix);
                notifyOnUpdate();
            }
        }
    }

    /**
     * 检测图片元素是否是旧版本 android 数据的蒙层
     */
    private boolean isOldAndroidMask() {
        // All three conditions must hold: the legacy flag is true, the platform matches
        // case-insensitively, and the element is of mask type.
        return isOldVersionData != null && isOldVersionData && "android".equalsIgnoreCase(platform) && isMaskType();
    }

    /**
     * 检测图片元素是否是旧版本 ios 数据的蒙层
     */
    private boolean isOldIosMask() {
        return isOldVersionData != null && isOldVersionData && "ios".equalsIgnoreCase(platform) && isMaskType();
    }

    /**
     * 应用 yoga 布局结果后，按宽高变化比例缩放图片
     */
    @Override
    public void applyYogaNodeValue(@NonNull final YogaNode node, final float scale) {
        final float oldWidth = getWidth();
        final float oldHeight = getHeight();
        super.applyYogaNodeValue(node, scale);
        final float newWidth = getWidth();
        final float newHeight = getHeight();
        final float wRatio = newWidth / oldWidth;
        final float hRatio = newHeight / oldHeight;
        getImageTransform().postScale(wRatio, hRatio);
    }

    /**
     * The superclass returns the scale actually applied, and that value is used to scale effects,
     * effect bounds, the face-align width and height in meta info, and the image. Any error from
     * missing or non-Float face-align values is caught and printed, so scaling continues.
     */
    private float onElementScale(float dScale, float pivotX, float pivotY, boolean fromUser) {
        dScale = super.onScale(dScale, pivotX, pivotY, fromUser);
        ElementSizeHelper.scaleEffects(imageEffects, shadows, dScale);
        if (hasEffects()) {
            EffectedResult effectedResult = getEffectedResult();
            if (effectedResult != null) {
                effectedResult.setLeft(effectedResult.getLeft() * dScale);
                effectedResult.setTop(effectedResult.getTop() * dScale);
                effectedResult.setWidth(effectedResult.getWidth() * dScale);
                effectedResult.setHeight(effectedResult.getHeight() * dScale);
            }
        }
        try {
            final Map<String, Object> borderRect = ElementMetaUtils.getThirdPartyFaceAlign(getMetaInfo());
            if (null != borderRect) {
                final float oWidth = (Float) borderRect.get("width");
                final float oHeight = (Float) borderRect.get("height");
                final float newWidth = oWidth * dScale;
                final float newHeight = oHeight * dScale;

                borderRect.put("width", newWidth);
                borderRect.put("height", newHeight);
                setMetaInfoThirdPartyWithFaceAlign(borderRect);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        scaleImage(dScale, dScale);
        return dScale;
    }

    /**
     * The crop origin scale takes the raw factor, but the applied factor is capped at four times
     * the origin transform's scale. For example, with origin scale 1, current scale 3 and a factor
     * of 2, the factor is reduced to 4/3.
     */
    private float onImageScale(float dScale) {
        mCropModeOriginScale *= dScale;
        ElementTransform imageTransform = getImageTransform();
        float maxScale = getOriginImageTransform().getScale() * 4;
        if (imageTransform.getScale() * dScale > maxScale) {
            dScale = maxScale / imageTransform.getScale();
        }
        imageTransform.postScale(dScale, dScale);
        setGestureType(GestureType.SCALE);
        notifyOnUpdate();
        return dScale;
    }

    /**
     * The box centered on the origin, which is the frame all image-bounds checks use.
     */
    private RectF getCropRectF() {
        return new RectF(-getWidth() / 2, -getHeight() / 2, getWidth() / 2, getHeight() / 2);
    }

    /**
     * 图片的缩放比例
     *
     * @return 缩放比例
     */

    private float getImageTransformScale() {
        return MatrixUtil.getScale(getImageTransform().getMatrixCopy());
    }

    /**
     * 图片的旋转角度
     *
     * @return 旋转的角度
     */

    private float getImageTransformRotation() {
        // Reads the rotation from the unflipped transform, so a mirrored image does not count as
        // rotated.
        return MatrixUtil.getRotation(getImageTransform().getUnFlippedTransform().getMatrixCopy());
    }

    private int[] getImageWidthHeight(String url) {
        // Only the video resource type is measured with the video size reader.
        return isVideoResourceType() ? ImageUtils2.getVideoSize(url) : BitmapLoader.getImageSize(url);
    }

    /**
     * Lazily creates an identity transform so the scale cap in onImageScale always has a baseline.
     */
    @NonNull
    private ElementTransform getOriginImageTransform() {
        if (originImageTransform == null) {
            originImageTransform = new ElementTransform();
        }
        return originImageTransform;
    }

    /**
     * 计算去掉旋转后图片是否完全包住裁剪框
     */

    private boolean isImageWrapCropBounds(@NonNull final float[] transformedImagePoints) {
        final Matrix rotationMatrix = new Matrix();
        rotationMatrix.setRotate(-getImageTransformRotation());
        final float[] boundsWithoutRotation = Arrays.copyOf(transformedImagePoints, transformedImagePoints.length);
        rotationMatrix.mapPoints(boundsWithoutRotation);
        final float[] cropBoundsPoints = RectUtils.getCornersFromRect(getCropRectF());
        rotationMatrix.mapPoints(cropBoundsPoints);
        final RectF boundsIgnoreRotation = RectUtils.trapToRect(boundsWithoutRotation);
        final RectF cropBounds = RectUtils.trapToRect(cropBoundsPoints);
        return boundsIgnoreRotation.contains(cropBounds);
    }

    private void scaleImage(float dScaleX, float dScaleY) {
        getImageTransform().postScale(dScaleX, dScaleY);
    }

    private void setQrCodeDecoderResult(@Nullable QRCodeDecodeResult result) {
        mQrCodeDecoderResult = result;
    }

    /**
     * Only a running animator is cancelled. One that is idle or missing is left as it is.
     */
    private void stopImageAdjustAnimation() {
        if (mImageAdjustAnimator != null && mImageAdjustAnimator.isRunning()) {
            mImageAdjustAnimator.cancel();
        }
    }
}
