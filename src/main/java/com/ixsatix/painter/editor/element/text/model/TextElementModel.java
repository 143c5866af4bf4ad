/*
 * Holds one text box's typography, rich-text runs, text effects and shadows, and keeps them in
 * proportion when the box is scaled, stretched or laid out. Scaling goes from onScale or
 * onParentScale into onContentScale, which multiplies the font size and every size-dependent
 * effect value through applyFontSizeScale, and the cached render rect through scaleTextRect. The
 * font-size bounds are read again from the layout parent's width on every access. The bit field
 * autoAdaptive decides whether the box grows with its text (bit 1 vertical, bit 2 horizontal) or
 * keeps a fixed size, in which case the font size can be fitted to the box instead. Rects reported
 * to the canvas are widened by the amount the measured text render rect overflows the box, and
 * cache keys, string dumps and content diffs are all built from the same style fields.
 */
package com.ixsatix.painter.editor.element.text.model;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.yoga.YogaNode;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.foundations.sdk.core.RectUtils;
import com.ixsatix.gdcanvasview.effects.model.EffectFilling;
import com.ixsatix.gdcanvasview.effects.model.EffectImage;
import com.ixsatix.gdcanvasview.effects.model.EffectOffset;
import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;
import com.ixsatix.gdcanvasview.effects.model.GradientStop;
import com.ixsatix.gdcanvasview.text.ITextElement;
import com.ixsatix.gdcanvasview.text.TextContent;
import com.ixsatix.gdcanvasview.text.TextEffect;
import com.ixsatix.gdcanvasview.text.TextShapeResult;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BackgroundEffect;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BorderInfo;
import com.ixsatix.painter.core.model.ElementParent;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.core.model.clip.animation.TextAnimation;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.R;
import com.ixsatix.painter.editor.element.text.helper.TextSizeScaleRuleHelper;
import com.ixsatix.painter.editor.element.text.render.TextElementRenderer;
import com.ixsatix.painter.editor.element.text.view.TextRendererView;
import com.ixsatix.painter.editor.util.ElementScaleHelper;
import com.ixsatix.painter.editor.util.GDRectF;

import com.ixsatix.painter.editor.element.text.helper.TextElementHelper;
import com.ixsatix.painter.editor.element.text.helper.TextElementHelper;

import com.ixsatix.painter.editor.util.UrlUtils;

import app.common.log.AppLogger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the base element with text state. clone deep-copies the effect, shadow and rich-text
 * lists and the render rect, and detaches the font-size listener from the copy.
 */
public class TextElementModel extends BaseElement implements ITextElement {

    /**
     * The constructor sets this as the element type, getType falls back to it when the stored type
     * is null, and getAllContentInsets uses it as the log tag.
     */
    public static final String TYPE = "text";

    /**
     * Fired at the end of each applyFontSizeScale call. It is held only through a weak reference,
     * so the model does not keep the listener alive.
     */
    public interface OnFontSizeScaleListener {
        void onFontSizeScale();
    }

    /**
     * Exact match on the CSS-style value; any other value, null included, gives false because
     * equals is called on the literal.
     */
    public static boolean isUnderLine(String textDecoration) {
        return "underline".equals(textDecoration);
    }

    /**
     * Exact match on "line-through"; null or any other decoration gives false.
     */
    public static boolean isDeleteLine(String textDecoration) {
        return "line-through".equals(textDecoration);
    }

    /**
     * Both "italic" and "oblique" count as italic; null gives false.
     */
    public static boolean isItalic(String fontStyle) {
        return "italic".equals(fontStyle) ||
                "oblique".equals(fontStyle);
    }

    /**
     * Every new text model is typed as text and can be dragged from the start.
     */
    public TextElementModel() {
        super();
        setType(TYPE);
        setDragable(true);
    }

    /**
     * Base font size. applyFontSizeScale multiplies it together with letter spacing, effect
     * offsets, stroke widths, image-fill scales, shadow values and rich-text run sizes, so they
     * all stay in proportion.
     */
    private float fontSize;//字体大小
    @Nullable
    private String color;
    @Nullable
    private String fontFamily;//字体族
    private int fontWeight;//字体粗细
    /**
     * Unlike letterSpacing, this value is left unchanged by applyFontSizeScale.
     */
    private float lineHeight = 1.2f;//行高
    private float letterSpacing;//字间距
    @Nullable
    private String fontStyle;//字体风格
    @Nullable
    private String textAlign;//文字对齐方式
    @Nullable
    private String textAlignLast;//最后一行对齐方式
    @Nullable
    private String verticalAlign;//垂直对齐
    /**
     * Only takes effect in autoAdjustsFontSize, and only when autoAdaptive has neither the
     * horizontal nor the vertical bit set.
     */
    private boolean adjustsFontSize;//是否自动调整字号
    /**
     * Transient bounds, overwritten from the layout parent's width each time getMinFontSize or
     * getMaxFontSize runs. These starting values hold only while no layout parent is found.
     */
    private transient float minFontSize = 0.0f;//字号下限
    private transient float maxFontSize = 800.0f;//字号上限

    //列表序号样式
    @Nullable
    private String listStyle;
    /**
     * 自适应方向位
     * 1：纵向
     * 2：横向
     */
    private int autoAdaptive = 1;
    private boolean autoScale;
    /** 段落间距 */
    private int paragraphSpacing;
    /** 段落首行缩进 */
    private int textIndent;

    //书写模式
    @Nullable
    private String writingMode = "horizontal-tb";

    /**
     * Plain text. getText falls back to the placeholder when this is null or empty. It is part of
     * both the cache key and the content diff.
     */
    @Nullable
    private String content;

    //富文本内容
    @Nullable
    private List<TextContent> contents;

    @Nullable
    private List<Float> frame;
    @Nullable
    private String placeholder;//占位文本，内容为空时显示
    @Nullable
    private String textDecoration;//装饰样式, line-through, underline
    @Nullable
    private List<TextEffect> textEffects;// 文字效果
    @Nullable
    private List<EffectShadow> shadows;//文字阴影
    /**
     * Only stored and returned here; applyFontSizeScale does not change it.
     */
    private float effectScale = 1;//文字效果的比例
    /**
     * Render rect from the last shaping. resetTextRect and resetWidthHeightAndTextRect replace it
     * only while autoAdaptive is non-zero, and scaleTextRect multiplies it in place.
     */
    @Nullable
    private GDRectF textRenderRectF;//文字渲染范围
    /**
     * Cleared whenever the user scales the box by gesture or stretches it.
     */
    private boolean $isWordWrap; //是否换行
    /**
     * 动画
     */
    @Nullable
    private List<TextAnimation> textAnimations;

    /**
     * setOnFontSizeScaleListener always stores a new reference, even around null, so readers must
     * check both the reference and its target.
     */
    @Nullable
    private transient WeakReference<OnFontSizeScaleListener> mOnFontSizeScaleListener;
    /**
     * 上次拉伸的拉伸点
     */
    private transient String $stretchPoint;
    /** 自动字幕的最大宽度 */
    private float $autoSubtitleMaxWidth;
    /** 替换时是否保持自适应 */
    private boolean $keepAutoAdaptiveWhenReplaced;

    /** 线性渐变的默认角度 */
    public float getGradientAngle() {
        // Writing mode "vertical-lr" gives -90 degrees; every other mode, null included, gives 0.
        return "vertical-lr".equals(getWritingMode()) ? -90f : 0f;
    }

    /** 按书写模式设置背景渐变角度 */
    public void convertGradientBackgroundAngle() {
        // Does nothing when there is no background effect or the effect has no gradient.
        if (getBackgroundEffect() != null && getBackgroundEffect().getGradient() != null) {
            getBackgroundEffect().getGradient().setAngle(getGradientAngle());
        }
    }

    /** 自适应方向：是否横向（含横向） */
    public boolean autoAdaptiveHorizontal() {
        // Tests bit 2 of autoAdaptive. For example, the value 3 has both bits, so this and
        // autoAdaptiveVertical are both true.
        return (getAutoAdaptive() & 2) > 0;
    }

    /** 自适应方向：是否纵向（含纵向） */
    public boolean autoAdaptiveVertical() {
        // Tests bit 1 of autoAdaptive; the default value 1 is vertical only.
        return (getAutoAdaptive() & 1) > 0;
    }

    /** 自适应方向：是否无自适应方向（固定大小） */
    public boolean autoAdaptiveNone() {
        // True only when bits 1 and 2 are both clear, e.g. autoAdaptive 0. Higher bits are ignored
        // by these checks.
        return !autoAdaptiveHorizontal() && !autoAdaptiveVertical();
    }

    /** 自适应方向：交换横向与纵向的自动适应 */
    public void convertAutoAdaptiveDirection() {
        // The horizontal flag is saved first because setAutoAdaptiveHorizontal overwrites bit 2
        // before the vertical setter reads it. For example, 1 (vertical only) becomes 2
        // (horizontal only), and 3 stays 3.
        boolean horizontal = autoAdaptiveHorizontal();
        setAutoAdaptiveHorizontal(autoAdaptiveVertical());
        setAutoAdaptiveVertical(horizontal);
    }

    /** The box turned with the text: the horizontal and vertical resize handles swap. */
    public void convertResizeDirection() {
        // The same saved-value swap, applied to the horizontal and vertical resize flags.
        boolean horizontal = isResizeHorizontalEnable();
        setResizeHorizontalEnable(isResizeVerticalEnable());
        setResizeVerticalEnable(horizontal);
    }

    /**
     * 自适应方向：是否全向
     */
    public boolean autoAdaptiveAll() {
        // Both direction bits set, e.g. autoAdaptive 3.
        return autoAdaptiveHorizontal() && autoAdaptiveVertical();
    }

    /**
     * 是否水平书写模式
     */
    public boolean isHorizontalWritingMode() {
        // A null writing mode counts as horizontal, since isVerticalWritingMode returns false for
        // it.
        return !isVerticalWritingMode();
    }

    public boolean isVerticalWritingMode() {
        if (null == getWritingMode()) {
            return false;
        }
        // Any mode starting with "vertical", plus "tb-rl", counts as vertical; "horizontal-tb" and
        // unknown values do not.
        return getWritingMode().startsWith("vertical") || TextUtils.equals(getWritingMode(), "tb-rl");
    }

    public void setAutoAdaptiveVertical(boolean autoAdaptiveVertical) {
        // Rewrites bit 1, keeps only bit 2 of the old value, and drops any higher bits. For
        // example, 3 with false becomes 2.
        autoAdaptive = (autoAdaptiveVertical ? 1 : 0) |
                (getAutoAdaptive() & 2);
    }

    public void setAutoAdaptiveHorizontal(boolean autoAdaptiveHorizontal) {
        // Rewrites bit 2 and keeps only bit 1. For example, 1 with true becomes 3.
        autoAdaptive = (autoAdaptiveHorizontal ? 2 : 0) |
                (getAutoAdaptive() & 1);
    }

    @Override
    public boolean isClipBounds() {
        // Content is clipped to the box only when the box never grows with its text, that is when
        // autoAdaptive is exactly 0.
        return getAutoAdaptive() == 0;
    }

    /**
     * The maximum font size is the parent width itself, and the minimum is that width mapped
     * through TextSizeScaleRuleHelper. Without a layout parent, the previous values stay.
     */
    private void calculateFontSize() {
        ElementParent parent = findLayout();
        if (parent != null) {
            float parentWidth = parent.getWidth();
            minFontSize = TextSizeScaleRuleHelper.toScaledValue(parentWidth);
            maxFontSize = parentWidth;
        }
    }

    /**
     * The bound is recomputed on each call, so it follows changes in the parent width.
     */
    public float getMinFontSize() {
        calculateFontSize();
        return minFontSize;
    }

    /**
     * Recomputed on each call, like the minimum.
     */
    public float getMaxFontSize() {
        calculateFontSize();
        return maxFontSize;
    }

    /**
     * 按字号上下限缩放文本，返回实际的缩放比例
     */
    @Override
    public float onScale(float scale, float scaleCenterX, float scaleCenterY, boolean setGesture) {
        // Returns 1 and changes nothing when the element is not resizable or the scale is
        // infinite.
        if (isResizable() && !Float.isInfinite(scale)) {
            // The requested factor is clamped so the resulting font size stays within bounds. The
            // clamped factor is applied and returned to the caller.
            float limitScale = limitFontSizeScale(scale);
            // A clamped factor of exactly 1 means no change, so scaling, gesture bookkeeping and
            // notification are all skipped.
            if (limitScale != 1) {
                // Font values and the render rect are scaled first, then the base relative
                // properties, then the box size around its anchor.
                onContentScale(limitScale);
                scaleRelativeProperties(limitScale, limitScale);
                updateTextElementModelCenterPoint(limitScale);
                if (setGesture) {
                    setWordWrap(false);
                    // The accumulated gesture ratio starts at 1 when unset (0) and is then
                    // multiplied. For example, pinches of 1.5 and then 2 give 3.
                    if (mDeltaScaleRatio == 0) {
                        mDeltaScaleRatio = 1f;
                    }
                    mDeltaScaleRatio *= limitScale;
                    if (mGestureTransform == null) {
                        mGestureTransform = new ElementTransform();
                    }
                    // The value read through getD is multiplied by the clamped factor, with 0
                    // treated as 1 so the first gesture does not stay at 0.
                    float value = mGestureTransform.getD() == 0 ? 1f : mGestureTransform.getD();
                    mGestureTransform.setD(value * limitScale);
                    // A scale that follows a rotate gesture is recorded as the combined type;
                    // otherwise it is recorded as a plain scale.
                    if(isScaleAndRotateGestureType(GestureType.SCALE)) {
                        setGestureType(GestureType.SCALE_AND_ROTATE);
                    } else {
                        setGestureType(GestureType.SCALE);
                    }
                    markGestureOperated();
                }
                // Listeners receive the clamped factor, not the requested one.
                notifyOnScale(limitScale, scaleCenterX, scaleCenterY);
            }

            return limitScale;
        }
        return 1;
    }

    @Override
    public boolean onParentScale(float parentScale, float deltaScaleParent) {
        // Content is scaled by the parent scale only when the base class accepted the parent
        // change.
        boolean success = super.onParentScale(parentScale, deltaScaleParent);
        if (success) {
            onContentScale(parentScale);
        }
        return success;
    }

    /**
     * Scales the font-related values and then the cached render rect by the same factor; the box
     * size is not touched here.
     */
    public void onContentScale(float contentScale) {
        applyFontSizeScale(contentScale);
        scaleTextRect(contentScale);
    }

    /**
     * 限制缩放比例，使缩放后的字号保持在最小和最大字号之间
     */
    private float limitFontSizeScale(float scale) {
        // Example: font size 20 with bounds 10 and 400. A scale of 0.25 would give 5, so the scale
        // becomes 0.5. A scale of 30 would give 600, so it becomes 20.
        float min = getMinFontSize();
        float max = getMaxFontSize();
        float currentFontSize = fontSize;
        float resultFontSize = currentFontSize * scale;
        if (resultFontSize < min) {
            scale = min / currentFontSize;
        } else if (resultFontSize > max) {
            scale = max / currentFontSize;
        }
        // A factor that FloatUtils treats as zero, which would collapse the font size, is replaced
        // by 1.
        if (FloatUtils.isZero(scale)) {
            scale = 1f;
        }
        return scale;
    }

    private void scaleTextRect(float contentScale) {
        // All four edges are multiplied in place, so a rect away from the origin also moves. For
        // example, left 10 at factor 2 becomes 20.
        if (textRenderRectF != null) {
            textRenderRectF.left *= contentScale;
            textRenderRectF.top *= contentScale;
            textRenderRectF.right *= contentScale;
            textRenderRectF.bottom *= contentScale;
        }
    }

    @Override
    public float getHeightByMode(boolean isGenerate) {
        // Generation uses the stored box height; display mode uses the base display height without
        // the render-rect insets.
        return isGenerate ? getHeight() : getDisplayHeightContent();
    }

    @Override
    public float getWidthByMode(boolean isGenerate) {
        return isGenerate ? getWidth() : getDisplayWidthContent();
    }

    /**
     * The key covers what changes rendered output: content, opacity, a colour summary, font,
     * spacing, alignment, writing mode, background, border and decoration. Letter spacing is
     * formatted to one decimal, so 1.04 and 1.01 give the same key.
     */
    protected StringBuilder toCacheKeyBuilder() {
        return new StringBuilder()
                .append(" content ").append(this.content)
                .append(" opacity ").append(getOpacity())
                .append(" color {").append(getTextElementColor()).append("}")
                .append(" fontFamily ").append(this.fontFamily)
                .append(" fontWeight ").append(this.fontWeight)
                .append(" lineHeight ").append(this.lineHeight)
                .append(" letterSpacing ").append(String.format("%.1f", this.letterSpacing))
                .append(" fontStyle ").append(this.fontStyle)
                .append(" textAlign ").append(this.textAlign)
                .append(" verticalAlign ").append(this.verticalAlign)
                .append(" writingMode ").append(this.writingMode)
                .append(" backgroundColor ").append(getBackgroundColor())
                .append(" border ").append(getBorder() == null ? "" : getBorderInfo().toString())
        .append(" textDecoration ").append(this.textDecoration);
    }

    @Override
    public String toCacheKeyString() {
        return toCacheKeyBuilder().append(" }").toString();
    }

    @Override
    public String toString() {
        // This full dump is also the last comparison made in areContentDifferent.
        return toStringBuilder().append(" }").toString();
    }

    @Override
    protected StringBuilder toStringBuilder() {
        // Adds the text fields to the base builder. Unlike the cache key, it includes fontSize,
        // rich-text runs, effects, shadows and the background effect.
        return super.toStringBuilder()
                .append(" content ").append(this.content)
                .append(" contents ").append(this.contents == null ? "" : this.contents.toString())
                .append(" fontSize ").append(this.fontSize)
                .append(" color ").append(this.color)
                .append(" fontFamily ").append(this.fontFamily)
                .append(" fontWeight ").append(this.fontWeight)
                .append(" lineHeight ").append(this.lineHeight)
                .append(" letterSpacing ").append(this.letterSpacing)
                .append(" fontStyle ").append(this.fontStyle)
                .append(" textAlign ").append(this.textAlign)
                .append(" verticalAlign ").append(this.verticalAlign)
                .append(" writingMode ").append(this.writingMode)
                .append(" textEffects ").append(this.textEffects == null ? "" : this.textEffects.toString())
                .append(" shadows ").append(this.shadows == null ? "" : this.shadows.toString())
                .append(" backgroundColor ").append(getBackgroundColor())
                .append(" backgroundEffect ").append(getBackgroundEffect() == null ? "" : getBackgroundEffect().toString())
                .append(" border ").append(getBorder() == null ? "" : getBorderInfo().toString())
        .append(" textDecoration ").append(this.textDecoration);
    }

    @Override
    @NonNull
    public ElementRenderer createRenderer() {
        // A new renderer is created on every call.
        ElementRenderer renderer = new TextElementRenderer();
        return renderer;
    }

    @Override
    public @NonNull ElementView createElementView(@NonNull ViewGroup parent) {
        // The view is bound to this model and gets its layout params from the base class.
        TextRendererView elementView = new TextRendererView(parent.getContext());
        elementView.setLayoutParams(createElementViewLayoutParams());
        elementView.setElement(this);
        return elementView;
    }

    @Override
    public void applyYogaNodeValue(@NonNull YogaNode node, float contentScale) {
        // The size is captured before the base class applies the Yoga layout, so notifyOnUpdate
        // fires only when the layout changed the width or the height.
        float lastWidth = getWidth();
        float lastHeight = getHeight();
        super.applyYogaNodeValue(node, contentScale);
        // The text is reshaped for the new box before the font-size fit, so autoAdjustsFontSize
        // works on the current rect.
        resetTextRect();

        autoAdjustsFontSize();

        if (!FloatUtils.isEqual(lastWidth, getWidth())
                || !FloatUtils.isEqual(lastHeight, getHeight())) {
            notifyOnUpdate();
        }
    }

    /**
     * 重新计算文字渲染框的实际尺寸
     */
    public void resetTextRect() {
        // Shaping only. The cached rect is replaced only when the box adapts to its text; a null
        // result keeps the previous rect.
        TextShapeResult result = TextElementHelper.shape(this);
        if (result != null && getAutoAdaptive() != 0) {
            setTextRenderRect(result.renderRectF);
        }
    }

    /**
     * 重新计算文字盒子的实际尺寸
     */
    public void resetWidthHeightAndTextRect() {
        // Same update rule as resetTextRect, but the shaping goes through shapeAndResize.
        TextShapeResult result = TextElementHelper.shapeAndResize(this);
        if (result != null && getAutoAdaptive() != 0) {
            setTextRenderRect(result.renderRectF);
        }
    }

    /**
     * 固定宽高且开启自动调整字号时，按内容调整字号
     */
    public void autoAdjustsFontSize() {
        // 自动调整宽高后，不做字号自适应处理
        if (!autoAdaptiveHorizontal() && !autoAdaptiveVertical() && getAdjustsFontSize()) {
            // The fit factor is searched between min/font and max/font. For example, font 20 with
            // bounds 10 and 400 gives the range 0.5 to 20. The factor is then applied and the text
            // reshaped.
            float scale = TextElementHelper.calculateFitScale(this,
                    getMinFontSize() / getFontSize(), getMaxFontSize() / getFontSize());
            applyFontSizeScale(scale);
            resetTextRect();
        }
    }

    private void updateTextElementModelCenterPoint(float scaleRatio) {
        // The new size is the old size times the ratio, and the left-top corner is recomputed so
        // the anchor point stays put. For example, anchor 0.5,0.5 at 100,100 with new width 80
        // gives left 60.
        float newW = getWidth() * scaleRatio;
        float newH = getHeight() * scaleRatio;
        float[] centerPoint = getAnchorXY(false);
        setLeftTopAndSize(centerPoint[0] - getAnchor().getX() * newW, centerPoint[1] - getAnchor().getY() * newH, newW, newH);
    }

    private String getTextElementColor() {
        // Builds the colour part of the cache key. It lists background gradient stops or the
        // background colour, the border colour, the stroke and fill of each enabled effect, the
        // enabled shadow colours, and the font colours when no effects or shadows exist.
        StringBuilder colorBuilder = new StringBuilder();

        // The plain background colour is used only when the background effect is missing or
        // disabled. An enabled effect that is not a usable gradient appends nothing for the
        // background.
        if (isBackgroundEffectCanUse()) {
            if (isBackgroundGradientCanUse()) {
                colorBuilder.append(" color_background [");
                List<GradientStop> gradientStops = new ArrayList<>();
                if (getBackgroundEffect() != null && getBackgroundEffect().getGradient() != null && getBackgroundEffect().getGradient().getStops() != null) {
                    gradientStops.addAll(getBackgroundEffect().getGradient().getStops());
                }
                for (GradientStop colorStop : gradientStops) {
                    colorBuilder.append("  ").append(colorStop.getColor());
                }
                colorBuilder.append("[");
            }
        } else {
            colorBuilder.append(" color_background ").append(getBackgroundColor());
        }

        if (isBorderShow()) {
            colorBuilder.append(" color_border ").append(getBorder().getColor());
        }

        if (getTextEffects() != null && getTextEffects().size() > 0) {
            // Walks from the last effect to the first, the same topmost-first order used by
            // getTextEffectFilling.
            for (int i = getTextEffects().size() - 1; i >= 0; i--) {
                TextEffect textEffect = getTextEffects().get(i);
                if (textEffect.isEnable()) {
                    if (textEffect.getStroke() != null && textEffect.getStroke().isEnable()) {
                        colorBuilder.append(" color_text_stroke ").append(textEffect.getStroke().getColor());
                    }
                    if (textEffect.getFilling() != null && textEffect.getFilling().isEnable()) {
                        // A colour fill contributes its colour; any other fill style contributes
                        // its style name.
                        if ("color".equals(textEffect.getFilling().getStyle())) {
                            colorBuilder.append(" color_text_filling ").append(textEffect.getFilling().getColor());
                        } else {
                            colorBuilder.append(" color_text_filling ").append(textEffect.getFilling().getStyle());
                        }
                    } else {
                        // An enabled effect without an enabled fill records the font colour.
                        colorBuilder.append(" color_font ").append(getColor());
                    }
                }
            }
        }

        if (getShadows() != null && getShadows().size() > 0) {
            colorBuilder.append(" color_text_shadow [");
            for (int i = 0; i < getShadows().size(); i++) {
                EffectShadow shadow = getShadows().get(i);
                if (shadow.isEnable()) {
                    colorBuilder.append(" ").append(shadow.getColor());
                }
            }
            colorBuilder.append("]");
        }

        // The font colour, and the colour of each rich-text run, enter the summary only when there
        // are no effects or shadows.
        if (!hasEffects()) {
            colorBuilder.append(" color_font ").append(getColor());
            if (hasRichText() && contents != null) {
                colorBuilder.append(" contents_color_font [");
                for(TextContent tc : contents) {
                    colorBuilder.append(" ").append(tc.getColor());
                }
                colorBuilder.append("]");
            }
        }
        return colorBuilder.toString();
    }

    public boolean isBackgroundEffectCanUse() {
        // True when a background effect exists and its enable flag is set.
        return getBackgroundEffect() != null && getBackgroundEffect().isEnable();
    }

    public boolean isBackgroundGradientCanUse() {
        // True only for type "gradient" with at least one stop. The enable flag is not read here,
        // which is why getTextElementColor checks isBackgroundEffectCanUse first.
        return getBackgroundEffect() != null && "gradient".equals(getBackgroundEffect().getType())
            && getBackgroundEffect().getGradient() != null && getBackgroundEffect().getGradient().getStops() != null
            && getBackgroundEffect().getGradient().getStops().size() > 0;
    }

    /**
     * 获取元素实际渲染的矩形
     *
     * @param needScale 是否带上全局scale
     * @return 矩形对应的左，上，右，下的值
     */
    @NonNull
    @Override
    public RectF getElementRectInParent(boolean needScale, @NonNull RectF result) {
        // RectF.inset with negative values grows the rect. The left inset widens both sides and
        // the top inset widens top and bottom. For example, insets 4 and 2 turn 0,0,100,50 into
        // -4,-2,104,52.
        super.getElementRectInParent(needScale, result);
        RectF inset = getAllContentInsets(needScale);
        result.inset(-inset.left, -inset.top);
        return result;
    }

    @Override
    public RectF getElementRectInParent() {
        // The no-argument form returns the unscaled box without the text overflow insets.
        RectF outRect = new RectF();
        getElementRectNoInsetsInParent(false, outRect);
        return outRect;
    }

    /**
     * 获取不含文字内边距、在parent中的矩形边框
     *
     * @param needScale 是否带上全局scale
     * @return 矩形对应的左，上，右，下的值
     */
    @NonNull
    @Override
    public RectF getElementRectNoInsetsInParent(boolean needScale, @NonNull RectF rect) {
        // Calls straight into the base rect, so text overflow beyond the box is not included.
        return super.getElementRectInParent(needScale, rect);
    }

    @Override
    public RectF getElementRectNoInsetsInCanvas(boolean needScale, @NonNull RectF rect) {
        // Same as the parent form, but in canvas coordinates.
        return super.getElementRectInCanvas(needScale, rect);
    }

    /**
     * 获取元素实际渲染的矩形
     *
     * @param needScale 是否带上全局scale
     * @return 矩形对应的左，上，右，下的值
     */
    @NonNull
    @Override
    public RectF getElementRectInCanvas(boolean needScale, @NonNull RectF result) {
        super.getElementRectInCanvas(needScale, result);
        RectF inset = getAllContentInsets(needScale);
        result.inset(-inset.left, -inset.top);
        return result;
    }

    @NonNull
    @Override
    public Path getElementPathInCanvas(int padding, boolean needScale) {
        // The outline starts from the base canvas rect, without text insets, and is padded when
        // asked. It is then transformed by the global matrix so it follows rotation.
        Path path = new Path();
        RectF rectF = new RectF();
        rectF = super.getElementRectInCanvas(needScale, rectF);
        if (padding > 0) {
            // Only positive padding grows the rect; zero or negative padding leaves it unchanged.
            rectF.inset(-padding, -padding);
        }
        // The corners come back as x,y pairs, and they are joined in the order RectUtils returns
        // them.
        float[] floats = RectUtils.getCornersFromRect(rectF);
        path.moveTo(floats[0], floats[1]);
        path.lineTo(floats[2], floats[3]);
        path.lineTo(floats[4], floats[5]);
        path.lineTo(floats[6], floats[7]);
        path.close();
        Matrix matrix = getGlobalTransformMatrix(needScale, false);
        path.transform(matrix);
        return path;
    }

    @Override
    public boolean checkInTouchPoint(float x, float y) {
        // The hit test uses the scaled canvas region, and the touch point is truncated to whole
        // pixels.
        android.graphics.Region rectF = getRegionInCanvas(true);
        return rectF.contains((int) x, (int) y);
    }

    public void exchangeElementWidthHeight() {
        // Swaps the stored box size only; the render rect and insets are left as they are.
        float tmp = getWidth();
        setWidth(getHeight());
        setHeight(tmp);
    }

    public boolean isBorderShow() {
        // The border counts as shown only when it exists, is enabled and has a positive width.
        return getBorder() != null && getBorder().isEnable() && getBorder().getWidth() > 0;
    }

    /**
     * The text border is the base background border under another name.
     */
    public BorderInfo getBorder() {
        return getBackgroundBorder();
    }

    public void setBorder(BorderInfo borderInfo) {
        setBackgroundBorder(borderInfo);
    }

    @Nullable
    public GradientInfo getBackgroundGradient() {
        return getBackgroundEffect() != null ? getBackgroundEffect().getGradient() : null;
    }

    public void setBackgroundGradient(GradientInfo gradientInfo) {
        // A null gradient disables the background effect and clears its gradient but keeps the
        // effect object. A non-null gradient creates the effect when needed, enables it and sets
        // its type to gradient.
        if (gradientInfo == null) {
            if (getBackgroundEffect() != null) {
                getBackgroundEffect().setEnable(false);
                getBackgroundEffect().setGradient(null);
            }
        } else {
            if (getBackgroundEffect() == null) {
                setBackgroundEffect(new BackgroundEffect());
            }
            getBackgroundEffect().setEnable(true);
            getBackgroundEffect().setGradient(gradientInfo);
            getBackgroundEffect().setType("gradient");
        }
    }

    // region 文字效果

    /** 获取文字填充效果，最上面的渲染层的填充效果 */
    @Nullable
    public EffectFilling getTextEffectFilling() {
        // Returns the topmost enabled fill: the list is walked from the end, skipping null or
        // disabled effects and disabled fills. Returns null when none is found.
        if (!hasTextEffects()) {
            return null;
        }
        if (textEffects != null) {
            for (int i = textEffects.size() - 1; i >= 0; i--) {
                TextEffect textEffect = textEffects.get(i);
                if (textEffect != null && textEffect.isEnable() && textEffect.getFilling() != null && textEffect.getFilling().isEnable()) {
                    return textEffect.getFilling();
                }
            }
        }
        return null;
    }

    /** 是否有文字效果 */
    public boolean hasTextEffects() {
        return textEffects != null && !textEffects.isEmpty();
    }

    /** 是否有文字阴影 */
    public boolean hasTextShadows() {
        return shadows != null && !shadows.isEmpty();
    }

    public boolean hasEffects() {
        // getTextElementColor uses this to decide whether the font colours enter the cache key.
        return hasTextEffects() || hasTextShadows();
    }

    @NonNull
    public List<EffectImage> getEffectImageList() {
        // Collects the image content of each enabled image fill in list order. The result is
        // always a new list, which may be empty.
        List<EffectImage> imageInfoList = new ArrayList<>();
        if (!hasTextEffects()) {
            return imageInfoList;
        }

        if (textEffects != null) {
            for (int i = 0; i < textEffects.size(); i++) {
                TextEffect textEffect = textEffects.get(i);
                if (textEffect != null && textEffect.isEnable() && textEffect.getFilling() != null && textEffect.getFilling().isEnable()) {
                    if ("image".equals(textEffect.getFilling().getStyle())) {
                        imageInfoList.add(textEffect.getFilling().getImageContent());
                    }
                }
            }
        }
        return imageInfoList;
    }

    @NonNull
    @Override
    public Set<String> getLocalImagePaths() {
        // Adds the local paths of effect images, as judged by UrlUtils.isLocalPath, to the base
        // set.
        Set<String> localImagePaths = super.getLocalImagePaths();
        List<EffectImage> imageInfoList = getEffectImageList();
        for (EffectImage imageInfo : imageInfoList) {
            String imagePath = imageInfo.getImage();
            if (UrlUtils.isLocalPath(imagePath)) {
                localImagePaths.add(imagePath);
            }
        }
        return localImagePaths;
    }

    @NonNull
    @Override
    public Set<String> getRemoteUrls() {
        // Adds the remote effect-image URLs, as judged by UrlUtils.isRemoteUrl, to the base set.
        Set<String> remoteUrls = super.getRemoteUrls();
        List<EffectImage> imageInfoList = getEffectImageList();
        for (EffectImage imageInfo : imageInfoList) {
            String imagePath = imageInfo.getImage();
            if (UrlUtils.isRemoteUrl(imagePath)) {
                remoteUrls.add(imagePath);
            }
        }
        return remoteUrls;
    }

    @Nullable
    public String getText() {
        // Empty or null content falls back to the placeholder, which may itself be null.
        if (!TextUtils.isEmpty(content)) {
            return content;
        } else {
            return placeholder;
        }
    }

    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> localTransToRemoteMap) {
        super.replaceLocalImagePathWithRemoteUrl(localTransToRemoteMap);
        List<EffectImage> imageInfoList = getEffectImageList();
        String imagePath;
        for (int i = 0; i < imageInfoList.size(); i++) {
            EffectImage logoInfo = imageInfoList.get(i);
            imagePath = logoInfo.getImage();
            if (imagePath != null && UrlUtils.isLocalPath(imagePath)) {
                String remoteUrl = localTransToRemoteMap.get(imagePath);
                if (remoteUrl != null) {
                    logoInfo.setImage(remoteUrl);
                }
            }
        }
    }

    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> remoteTransToLocalMap) {
        super.replaceRemoteUrlWithLocalPath(remoteTransToLocalMap);
        List<EffectImage> imageInfoList = getEffectImageList();
        String imagePath;
        for (int i = 0; i < imageInfoList.size(); i++) {
            EffectImage logoInfo = imageInfoList.get(i);
            imagePath = logoInfo.getImage();
            if (imagePath != null && UrlUtils.isRemoteUrl(imagePath)) {
                String localPath = remoteTransToLocalMap.get(imagePath);
                if (localPath != null) {
                    logoInfo.setImage(localPath);
                }
            }
        }
    }

    /**
     * 按比例缩放字号及相应的元素属性
     */
    public void applyFontSizeScale(float scale) {
        // Every size-derived value is scaled by the same factor. For example, factor 2 turns font
        // 20 into 40, letter spacing 1 into 2, stroke 3 into 6, shadow blur 4 into 8, and a
        // rich-text run of 18 into 36. Line height, paragraph spacing and indent are not changed.
        float lastFontSizeScale = scale;
        float currentFontSize  = fontSize * lastFontSizeScale;

        fontSize = currentFontSize;
        letterSpacing = letterSpacing * lastFontSizeScale;
        List<TextEffect> textEffectList = textEffects;
        if (textEffectList != null) {
            for (TextEffect element : textEffectList) {
                // Effects without an offset are skipped; each part of an effect is handled on its
                // own.
                if (element.getOffset() != null) {
                    EffectOffset offset = element.getOffset();
                    offset.setX(offset.getX() * lastFontSizeScale);
                    offset.setY(offset.getY() * lastFontSizeScale);
                }

                if (element.getStroke() != null) {
                    EffectStroke stroke = element.getStroke();
                    stroke.setWidth(stroke.getWidth() * lastFontSizeScale);
                }

                // The image-fill scale grows with the text, so the pattern keeps its size relative
                // to the glyphs.
                if (element.getFilling() != null && element.getFilling().getImageContent() != null) {
                    EffectImage imageContent = element.getFilling().getImageContent();
                    imageContent.setScaleX(imageContent.getScaleX() * lastFontSizeScale);
                    imageContent.setScaleY(imageContent.getScaleY() * lastFontSizeScale);
                }
            }
        }

        // Shadow blur and both offsets are scaled; shadow colours are left unchanged.
        if (shadows != null) {
            for (EffectShadow element : shadows) {
                element.setBlur(element.getBlur() * lastFontSizeScale);
                element.setOffsetX(element.getOffsetX() * lastFontSizeScale);
                element.setOffsetY(element.getOffsetY() * lastFontSizeScale);
            }
        }
        if (contents != null) {
            for (TextContent textContent : contents) {
                textContent.setFontSize(textContent.getFontSize() * lastFontSizeScale);
            }
        }
        // The listener is notified last, after every value has changed, and only if it is still
        // alive.
        if (mOnFontSizeScaleListener != null && mOnFontSizeScaleListener.get() != null) {
            mOnFontSizeScaleListener.get().onFontSizeScale();
        }
    }

    public void setWordWrap(boolean wordWrap) {
        this.$isWordWrap = wordWrap;
    }

    public boolean isWordWrap() {
        return $isWordWrap;
    }

    /**
     * 计算文字渲染范围超出元素框的内边距
     */
    public RectF getAllContentInsets(boolean needGlobalScale) {
        // The all-zero rect is returned for fixed-size boxes, since their text never grows the
        // box.
        RectF textRenderInset = new RectF();
        // 如果不自适应，那么直接设置0
        if (getAutoAdaptive() == 0) {
            return textRenderInset;
        }

        // The zoom is the global scale when asked for, otherwise 1, multiplied by the factor from
        // ElementScaleHelper.
        float zoomScale = needGlobalScale ? getGlobalScale() : 1;
        zoomScale = zoomScale * ElementScaleHelper.getScale(this, zoomScale);

        // The left and top insets are the absolute left and top of the measured rect. The right
        // and bottom insets are how far it passes the scaled width and height. For example,
        // -3,-2,106,52 for a 100 by 50 box at zoom 1 gives 3,2,6,2.
        RectF rectF = TextElementHelper.measureRenderRect(this, zoomScale, true);
        if (rectF != null && !rectF.isEmpty()) {
            textRenderInset.set(
                    Math.abs(rectF.left),
                    Math.abs(rectF.top),
                    rectF.right - getWidth() * zoomScale,
                    rectF.bottom - getHeight() * zoomScale);
            AppLogger.debug(TYPE, "textRenderInset: " + textRenderInset.toString());
        }
        return textRenderInset;
    }

    public void setTextRenderRect(android.graphics.RectF rectF) {
        // The Android rect is converted into a GDRectF before it is stored.
        this.textRenderRectF = GDRectF.converter2GDRectF(rectF);
    }

    @Override
    public RectF getContentInset(boolean innerContent) {
        // Inner content asks for the insets without global scale; otherwise they include it.
        return getAllContentInsets(!innerContent);
    }

    /**
     * 获取渲染矩形框
     */
    @Nullable
    public RectF getTextRenderRect() {
        return textRenderRectF;
    }

    @Override
    public float getDisplayWidth() {
        // The display width is the base width plus the left and right overflow insets, with global
        // scale applied.
        RectF textRenderInsets = getAllContentInsets(true);
        return super.getDisplayWidth() + textRenderInsets.left + textRenderInsets.right;
    }

    @Override
    public float getDisplayHeight() {
        RectF textRenderInsets = getAllContentInsets(true);
        return super.getDisplayHeight() + textRenderInsets.top + textRenderInsets.bottom;
    }

    public float getDisplayWidthContent() {
        // Base display width without the text overflow insets; getWidthByMode uses it in display
        // mode.
        return super.getDisplayWidth();
    }

    public float getDisplayHeightContent() {
        return super.getDisplayHeight();
    }

    @Override
    public int getElementBoxPadding(boolean needGlobalScale) {
        // Padding comes from a dimension resource and is divided by the global scale when asked,
        // so it keeps its on-screen size. For example, 24 px at global scale 2 gives 12.
        float scale = needGlobalScale ? 1.0f / getGlobalScale() : 1.0f;
        return Math.round(scale * IxsatixApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.core_element_box_common_padding));
    }

    @Override
    public TextElementModel clone() {
        TextElementModel textElementModel;
        // The base clone is followed by deep copies of the mutable lists this class owns.
        textElementModel = (TextElementModel) super.clone();
        if (textEffects != null) {
            textElementModel.textEffects = new ArrayList<>(textEffects.size());
            for (TextEffect tc : textEffects) {
                textElementModel.textEffects.add(tc.clone());
            }
        } else {
            textElementModel.textEffects = null;
        }
        if (shadows != null) {
            textElementModel.shadows = new ArrayList<>(shadows.size());
            for (EffectShadow shadows : shadows) {
                textElementModel.shadows.add(shadows.clone());
            }
        } else {
            textElementModel.shadows = null;
        }
        if (textRenderRectF != null) {
            textElementModel.textRenderRectF = textRenderRectF.clone();
        }
        // The new list holds the non-null animations; the animation objects themselves are added
        // as they are, without cloning.
        if (textAnimations != null) {
            textElementModel.textAnimations = new ArrayList<TextAnimation>();
            for (TextAnimation animation : textAnimations) {
                if (animation != null) {
                    textElementModel.textAnimations.add(animation);
                }
            }
        }
        if (contents != null) {
            textElementModel.contents = new ArrayList<>(contents.size());
            for (TextContent tc : contents) {
                textElementModel.contents.add(tc.clone());
            }
        }
        // The copy's listener reference points to null, so font-size changes on the copy notify
        // nobody.
        textElementModel.setOnFontSizeScaleListener(null);
        return textElementModel;
    }

    public void setOnFontSizeScaleListener(@Nullable OnFontSizeScaleListener listener) {
        // Always wraps a new weak reference, even when the listener is null.
        mOnFontSizeScaleListener = new WeakReference<>(listener);
    }

    // endregion

    // region setter & getter

    @Override
    public String getType() {
        // Falls back to the text type when the base type is null.
        return super.getType() == null ? TYPE : super.getType();
    }

    @Override
    @Nullable
    public String getColor() {
        return color;
    }

    @Override
    public void setColor(@Nullable String color) {
        this.color = color;
    }

    @Override
    public float getFontSize() {
        return fontSize;
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    @Nullable
    public String getFontFamily() {
        return fontFamily;
    }

    @Override
    public void setFontFamily(@Nullable String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Override
    public int getFontWeight() {
        return fontWeight;
    }

    @Override
    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    @Override
    public float getLineHeight() {
        return lineHeight;
    }

    @Override
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    @Override
    @Nullable
    public String getFontStyle() {
        return fontStyle;
    }

    @Override
    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    @Override
    @Nullable
    public String getTextAlign() {
        return textAlign;
    }

    @Override
    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    @Override
    @Nullable
    public String getVerticalAlign() {
        return verticalAlign;
    }

    @Override
    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    @Override
    @Nullable
    public String getWritingMode() {
        return writingMode;
    }

    @Override
    public void setWritingMode(String writingMode) {
        this.writingMode = writingMode;
    }

    @Override
    @Nullable
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(@Nullable String content) {
        this.content = content;
    }

    @Override
    @NonNull
    public List<TextContent> getContents() {
        // When unset, a new empty list is returned, so adding to it does not store runs in the
        // model; use setContents.
        if(contents == null) {
            return new ArrayList<>();
        }
        return contents;
    }

    @Override
    public void setContents(@Nullable List<TextContent> contents) {
        this.contents = contents;
    }

    public boolean hasRichText() {
        // Rich text counts only when the runs list exists and is not empty.
        return contents != null && !contents.isEmpty();
    }

    @Nullable
    public List<Float> getFrame() {
        return frame;
    }

    public void setFrame(@Nullable List<Float> frame) {
        this.frame = frame;
    }

    @Nullable
    public String getListStyle() {
        return listStyle;
    }

    public void setListStyle(@Nullable String listStyle) {
        this.listStyle = listStyle;
    }

    @Override
    public int getAutoAdaptive() {
        return autoAdaptive;
    }

    @Override
    public void setAutoAdaptive(int autoAdaptive) {
        // Accepts any integer; the direction helpers read only bits 1 and 2.
        this.autoAdaptive = autoAdaptive;
    }

    @Override
    public boolean getAutoScale() {
        return autoScale;
    }

    @Override
    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    public int getParagraphSpacing() {
        return paragraphSpacing;
    }

    public void setParagraphSpacing(int paragraphSpacing) {
        this.paragraphSpacing = paragraphSpacing;
    }

    public int getTextIndent() {
        return textIndent;
    }

    public void setTextIndent(int textIndent) {
        this.textIndent = textIndent;
    }

    @Nullable
    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(@Nullable String placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    @Nullable
    public String getTextDecoration() {
        return textDecoration;
    }

    @Override
    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    @Override
    @Nullable
    public List<TextEffect> getTextEffects() {
        return textEffects;
    }

    @Override
    public void setTextEffects(@Nullable List<TextEffect> textEffects) {
        this.textEffects = textEffects;
    }

    @Override
    @Nullable
    public List<EffectShadow> getShadows() {
        return shadows;
    }

    @Override
    public void setShadows(@Nullable List<EffectShadow> shadows) {
        this.shadows = shadows;
    }

    @Nullable
    public String getTextAlignLast() {
        return textAlignLast;
    }

    public void setTextAlignLast(@Nullable String textAlignLast) {
        this.textAlignLast = textAlignLast;
    }

    @Nullable
    public List<TextAnimation> getTextAnimations() {
        return textAnimations;
    }

    public void setTextAnimations(@Nullable List<TextAnimation> textAnimations) {
        this.textAnimations = textAnimations;
    }

    /** 是否按容器大小自动调整字号 */
    @Override
    public void setAdjustsFontSize(boolean adjustsFontSize) {
        this.adjustsFontSize = adjustsFontSize;
    }

    /**
     * 是否按容器大小自动调整字号
     */
    @Override
    public boolean getAdjustsFontSize() {
        return adjustsFontSize;
    }

    public float getEffectScale() {
        return effectScale;
    }

    public void setEffectScale(float effectScale) {
        this.effectScale = effectScale;
    }

    public boolean isKeepAutoAdaptiveWhenReplaced() {
        return $keepAutoAdaptiveWhenReplaced;
    }

    public void setKeepAutoAdaptiveWhenReplaced(boolean keepAutoAdaptiveWhenReplaced) {
        this.$keepAutoAdaptiveWhenReplaced = keepAutoAdaptiveWhenReplaced;
    }

    @Override
    public boolean areContentDifferent(StateChangeable oldData) {
        // An old state that is not a text model always counts as different.
        if (!(oldData instanceof TextElementModel)) {
            return true;
        }
        TextElementModel otherElement = (TextElementModel) oldData;
        // The listed fields are compared one by one. Background, rich runs, effects and shadows
        // are compared through their string forms, with null mapped to an empty string.
        boolean diffFlag = !TextUtils.equals(otherElement.getContent(), getContent()) ||
                !TextUtils.equals(otherElement.getBackgroundEffect() == null ? "" : otherElement.getBackgroundEffect().toString(), getBackgroundEffect() == null ? "" : getBackgroundEffect().toString()) ||
                !TextUtils.equals(otherElement.getContents().toString(), getContents().toString()) ||
                !FloatUtils.isEqual(otherElement.getFontSize(), getFontSize()) ||
                !TextUtils.equals(otherElement.getFontFamily(), getFontFamily()) ||
                !TextUtils.equals(otherElement.getFontStyle(), getFontStyle()) ||
                !(otherElement.getFontWeight() == getFontWeight()) ||
                !FloatUtils.isEqual(otherElement.getLineHeight(), getLineHeight()) ||
                !FloatUtils.isEqual(otherElement.getLetterSpacing(), getLetterSpacing()) ||
                !TextUtils.equals(otherElement.getColor(), getColor()) ||
                !TextUtils.equals(otherElement.getTextAlign(), getTextAlign()) ||
                !TextUtils.equals(otherElement.getWritingMode(), getWritingMode()) ||
                !TextUtils.equals(otherElement.getTextEffects() == null ? "" : otherElement.getTextEffects().toString(), getTextEffects() == null ? "" : getTextEffects().toString()) ||
                !TextUtils.equals(otherElement.getShadows() == null ? "" : otherElement.getShadows().toString(), getShadows() == null ? "" : getShadows().toString());
        // The full dump comparison also catches differences in fields the list above leaves out.
        return diffFlag || !toString().equals(otherElement.toString());
    }

    public String getStretchPoint() {
        // onStretch records this from the handle tag, but only for gesture stretches.
        return $stretchPoint;
    }

    public void setStretchPoint(String stretchPoint) {
        this.$stretchPoint = stretchPoint;
    }

    public float getAutoSubtitleMaxWidth() {
        return $autoSubtitleMaxWidth;
    }

    public void setAutoSubtitleMaxWidth(float maxWidth) {
        this.$autoSubtitleMaxWidth = maxWidth;
    }

    @Override
    public void onStretch(float scale, @NonNull PointF center, String param, boolean gesture) {
        AppLogger.info("text", "scale: " + scale + ", newCenter: " + center + ", tag: " + param + ", fromGesture: " + gesture);
        // The left and right handles scale the width and turn off horizontal auto-fit. Any other
        // tag scales the height and turns off vertical auto-fit.
        if ("left_stretch".equals(param) || "right_stretch".equals(param)) {
            float newWidth = getWidth() * scale;
            setWidth(newWidth);
            setWordWrap(false);
            setAutoAdaptiveHorizontal(false);
        } else {
            float newHeight = getHeight() * scale;
            // A height stretch that would end at or below the minimum font size is dropped, with
            // no change and no notification.
            if (newHeight <= getMinFontSize()) {
                return;
            }
            setHeight(newHeight);
            setWordWrap(false);
            setAutoAdaptiveVertical(false);
        }
        // After the resize, the text is measured again and the box takes the measured size,
        // centred on the given point.
        SizeF textSize = TextElementHelper.measureSize(this);
        float width = textSize.getWidth();
        float height = textSize.getHeight();

        // The centre is turned into parent-relative coordinates. For example, centre 200,150,
        // measured size 100 by 40 and parent at 50,20 give left 100 and top 110.
        float newLeft = center.x - width / 2;
        float newTop = center.y - height / 2;
        float parentLeft = 0;
        float parentTop = 0;
        if (getParent() != null) {
            parentLeft = getParent().getX();
            parentTop = getParent().getY();
        }
        newTop = newTop - parentTop;
        newLeft = newLeft - parentLeft;
        setLeft(newLeft);
        setTop(newTop);
        setWidth(width);
        setHeight(height);

        if (gesture) {
            // Gesture stretches multiply the accumulated stretch ratio and record the gesture type
            // and handle.
            mDeltaStretchRatio *= scale;
            setGestureType(GestureType.STRETCH);
            markGestureOperated();
            setStretchPoint(param);
        }
        // A fixed-size box with adjustsFontSize set then refits its font size before listeners are
        // notified.
        autoAdjustsFontSize();
        notifyOnStretch(0f, 0f);
    }

    // endregion

    /**
     * 文本元素可显示水印
     */
    @Override
    public boolean canShowWatermark() {
        return true;
    }

    @Override
    public boolean isClickAlphaPixelPassThrough() {
        return false;
    }
}
