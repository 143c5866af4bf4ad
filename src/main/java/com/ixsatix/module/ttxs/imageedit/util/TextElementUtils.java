/*
 * Helpers for text elements in the image editor: reading text elements and group styles from JSON,
 * normalizing writing modes and colors, preparing elements for editing, and swapping the selected
 * canvas element for a new one. The swap carries over the old element's size, transform, position,
 * text and auto-adaptive settings. State is kept in each text element's metaInfo:
 * recordOriginalAutoAdaptive and initEditableModel store "originalAutoAdaptive", and
 * replaceWithSelectedElement reads it back through getOriginalAutoAdaptive. JSON styles flow
 * applyTextRecordJson → applyGroupJson → applyTextJsonProperties → parseTextElement. Text edits go
 * through TextElementUtil.changeText, whose doTextChange callback holds the content and size
 * changes.
 */
package com.ixsatix.module.ttxs.imageedit.util;

import com.ixsatix.module.common.gson.HlgGson;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.gdcanvasview.effects.model.EffectOffset;
import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;
import com.ixsatix.gdcanvasview.effects.model.GradientStop;
import com.ixsatix.gdcanvasview.text.TextContent;
import com.ixsatix.gdcanvasview.text.TextEffect;
import com.ixsatix.module.ttxs.imageedit.common.data.CheckMaterialsRiskApiManger;
import com.ixsatix.module.ttxs.imageedit.text.TextRecordBean;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.BorderInfo;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.text.model.EffectTextElementModel;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.model.NinePatchElementModel;
import com.ixsatix.painter.editor.util.TextElementUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;

import com.ixsatix.painter.core.utils.ColorFormatter;
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager;
import com.ixsatix.foundations.sdk.core.NumberUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本元素工具类
 */
public class TextElementUtils {
    /**
     * 给元素列表内文本元素的初始字号赋值
     */
    public static void recordOriginalFontSizes(@Nullable BaseElement originalElement) {
        // A single text element is handled directly. For a group, each text element that
        // getAllElements(true) returns is handled. Null or any other element type matches neither
        // branch, so nothing is written.
        if (originalElement instanceof TextElementModel) {
            recordOriginalFontSize((TextElementModel) originalElement);
        } else if (originalElement instanceof GroupElementModel) {
            List<BaseElement> elements = ((GroupElementModel) originalElement).getAllElements(true);
            for (BaseElement element : elements) {
                if (element instanceof TextElementModel) {
                    recordOriginalFontSize(((TextElementModel) element));
                }
            }
        }
    }

    /**
     * 给文本元素模型元素的初始字号赋值
     */
    private static void recordOriginalFontSize(@NonNull TextElementModel textElement) {
        // Overwrites any earlier "originalFontSize" entry on each call. recordOriginalAutoAdaptive
        // differs: it keeps the first value it recorded.
        textElement.getMetaInfo().put("originalFontSize", textElement.getFontSize());
    }

    /**
     * 按照【缩放值】对文本特效和文本阴影进行缩放
     *
     * @param scaleValue  缩放值
     */
    public static void scaleEffects(@Nullable List<TextEffect> textEffects, @Nullable List<EffectShadow> textShadows, float scaleValue) {
        // Mutates the effect and shadow objects in place, so repeated calls compound. For example,
        // scaling by 2 twice turns an offset x of 3 into 12. Null or empty lists are skipped.
        if (textEffects != null && !textEffects.isEmpty()) {
            for (TextEffect textEffect : textEffects) {
                // excludeScale lists the parts that keep their size; "offset" and "stroke" are the
                // keys checked here. A null list means nothing is excluded.
                List<String> excludeScale = textEffect.getExcludeScale();
                if (excludeScale == null) {
                    excludeScale = new ArrayList<>();
                }
                EffectOffset offset = textEffect.getOffset();
                // offset 根据缩放倍数进行缩放
                if (offset != null && !excludeScale.contains("offset")) {
                    // Example: offset (4, -2) with scaleValue 1.5 becomes (6, -3).
                    offset.setX(offset.getX() * scaleValue);
                    offset.setY(offset.getY() * scaleValue);
                }
                // stroke 根据缩放倍数进行缩放
                EffectStroke stroke = textEffect.getStroke();
                if (stroke != null && !excludeScale.contains("stroke")) {
                    // Only the stroke width scales. Stroke color and type are left unchanged.
                    stroke.setWidth(stroke.getWidth() * scaleValue);
                }
            }
        }
        // Shadows have no exclusion list, so every non-null shadow's offset scales. Blur is not
        // scaled.
        if (textShadows != null && !textShadows.isEmpty()) {
            for (EffectShadow shadow : textShadows) {
                // shadow 根据缩放倍数进行缩放
                if (shadow != null) {
                    shadow.setOffsetX(shadow.getOffsetX() * scaleValue);
                    shadow.setOffsetY(shadow.getOffsetY() * scaleValue);
                }
            }
        }
    }

    /**
     * 记录下文本初始自动适应
     *
     * @param textElement 文本
     */
    public static void recordOriginalAutoAdaptive(@NonNull TextElementModel textElement) {
        // Writes only when no entry exists yet, so the first recorded mode survives later calls. A
        // mode of 0 is never stored, but getOriginalAutoAdaptive returns 0 for a missing entry, so
        // both cases read the same.
        if (textElement.getMetaInfo().get("originalAutoAdaptive") == null) {
            if (textElement.getAutoAdaptive() != 0) {
                textElement.getMetaInfo().put("originalAutoAdaptive", textElement.getAutoAdaptive());
            }
        }
    }

    /**
     * 设置可调整方向
     */
    private static void applyResizeByWritingMode(@NonNull TextElementModel textElementModel) {
        // Only the exact string "horizontal-tb" counts as horizontal. Any other value, including
        // null, enables vertical resizing only. parseTextElement normalizes the writing mode
        // before calling this, so the value is then always one of its two results.
        if ("horizontal-tb".equals(textElementModel.getWritingMode())) {
            //横向
            textElementModel.setResizeHorizontalEnable(true);
            textElementModel.setResizeVerticalEnable(false);
        } else {
            //纵向
            textElementModel.setResizeHorizontalEnable(false);
            textElementModel.setResizeVerticalEnable(true);
        }
    }

    /**
     * If no text element can be resolved from the old element, the new text gets 0. The replace
     * path treats 0 as "use 90% of the canvas width" when it limits auto-adaptive size.
     */
    private static void copyAutoSubtitleMaxWidth(@NonNull BaseElement oldElement, @NonNull BaseElement newElement) {
        TextElementModel oldTextElement = asTextElement(oldElement);
        TextElementModel newTextElement = asTextElement(newElement);
        float autoSubtitleMaxWidth = oldTextElement != null ? oldTextElement.getAutoSubtitleMaxWidth() : 0F;
        if (newTextElement != null) {
            newTextElement.setAutoSubtitleMaxWidth(autoSubtitleMaxWidth);
        }
    }

    /**
     * Falls back to false when the old element resolves to no text element.
     */
    private static void copyKeepAutoAdaptiveWhenReplaced(@NonNull BaseElement oldElement, @NonNull BaseElement newElement) {
        TextElementModel oldTextElement = asTextElement(oldElement);
        TextElementModel newTextElement = asTextElement(newElement);
        boolean keepAutoAdaptiveWhenReplaced = oldTextElement != null ? oldTextElement.isKeepAutoAdaptiveWhenReplaced() : false;
        if (newTextElement != null) {
            newTextElement.setKeepAutoAdaptiveWhenReplaced(keepAutoAdaptiveWhenReplaced);
        }
    }

    /**
     * Word wrap is copied only when the new text auto-adapts in both directions. Otherwise the new
     * element keeps its own wordWrap value.
     */
    private static void copyWordWrap(@NonNull BaseElement oldElement, @NonNull BaseElement newElement) {
        TextElementModel oldTextElement = asTextElement(oldElement);
        TextElementModel newTextElement = asTextElement(newElement);
        boolean wordWrap = oldTextElement != null ? oldTextElement.isWordWrap() : false;
        if (newTextElement != null) {
            if (newTextElement.autoAdaptiveAll()) {
                newTextElement.setWordWrap(wordWrap);
            }
        }
    }

    /**
     * 替换文本内容
     */
    public static void changeTextContent(@NonNull PainterEditor painterEditor, @NonNull TextElementModel textElement, String replace) {
        // Returns early when the text is unchanged; TextUtils.equals also treats two nulls as
        // equal. In that case nothing is committed to the editor.
        if (TextUtils.equals(replace, textElement.getContent())) {
            return;
        }
        // Content is set first, then width, height and text rect are reset, and only then is the
        // font size auto-adjusted against the new size. The element is committed to the editor in
        // the afterTextChange callback.
        TextElementUtil.changeText(textElement, new TextElementUtil.TextChangeListener() {
            @Override
            public void doTextChange(@NonNull TextElementModel tElement) {
                tElement.setContent(replace);
                tElement.resetWidthHeightAndTextRect();
                tElement.autoAdjustsFontSize();
            }

            @Override
            public void afterTextChange(@NonNull TextElementModel textElement) {
                painterEditor.commitElement(textElement);
            }
        });
    }

    /**
     * 替换选中元素
     *
     * @param newElement 新元素
     */
    public static void replaceWithSelectedElement(@NonNull PainterEditor painterEditor, @NonNull BaseElement newElement) {
        // Normalizes the selection. A text element inside a TextStickGroupElementModel is replaced
        // by its top group. Anything that is neither a text element nor a group counts as no
        // selection, so the new element is added instead of swapped in.
        BaseElement selectedElement = painterEditor.getSelectedElement();
        if (selectedElement instanceof TextElementModel && selectedElement.getTopGroupElement() instanceof TextStickGroupElementModel) {
            //选中的元素是文本花字,则使用父组合元素替换
            selectedElement = selectedElement.getTopGroupElement();
        }
        if (!(selectedElement instanceof TextElementModel) && !(selectedElement instanceof GroupElementModel)) {
            selectedElement = null;
        }
        // The new element is marked selected in both branches.
        newElement.setSelected(true);
        if (selectedElement == null) {
            //无选中元素
            if (newElement instanceof TextElementModel) {
                // With no old element, only the resize flags are adjusted. Size, transform and
                // position stay the new element's own.
                resetResizeFlags((TextElementModel) newElement);
            }
            painterEditor.addElement(newElement);
        } else {
            BaseElement tempOldElement = selectedElement;
            boolean oldIsTextElement = tempOldElement instanceof TextElementModel;
            boolean newIsTextElement = newElement instanceof TextElementModel;
            // While true, the new element is later scaled to the old element's area and takes its
            // position. Only the text-to-text path below clears it.
            boolean oldElementSpread = true;//表示新元素是否沿用主体的大小位置等属性
            String content = getEffectiveContent(tempOldElement);//老元素的内容
            // getEffectiveContent returns null when the old text still equals its placeholder. An
            // untouched placeholder is therefore not carried over, and none of the
            // content-dependent steps run.
            boolean isSameCareer = StringUtils.isNotEmpty(content);//老元素的内容非空时，才去替换元素的内容
            TextElementModel newTextElement = asTextElement(newElement);
            if (isSameCareer) {
                if (newTextElement != null) {
                    TextElementUtil.changeText(newTextElement, new TextElementUtil.TextChangeListener() {
                        @Override
                        public void doTextChange(@NonNull TextElementModel tModel) {
                            tModel.setContent(content);
                            // For rich text, only the first TextContent run is kept, with its text
                            // replaced. The new element's styling therefore comes from that first
                            // run alone.
                            if (tModel.hasRichText()) {
                                TextContent textContent = tModel.getContents().get(0);
                                if (textContent != null) {
                                    textContent.setContent(content);
                                }
                                List<TextContent> contents = new ArrayList<TextContent>();
                                contents.add(textContent);
                                tModel.setContents(contents);
                            }
                            tModel.autoAdjustsFontSize();
                            tModel.resetWidthHeightAndTextRect();
                        }

                        @Override
                        public void afterTextChange(@NonNull TextElementModel textElement) {

                        }
                    });
                }
                // The group is laid out again after its child text changed, so the group's width
                // and height reflect the new text before any scaling below reads them.
                if (newElement instanceof BaseGroupElement) {
                    //组合元素更新布局
                    ((BaseGroupElement) newElement).layout();
                }
                if (oldIsTextElement && newIsTextElement && newTextElement != null) {
                    //主体元素和新替换的元素都是TextElementModel元素
                    oldElementSpread = false;//新元素自己确定位置和大小
                    TextElementModel oldTextElement = (TextElementModel) tempOldElement;
                    // Scales the new text by the ratio of font sizes so its font size matches the
                    // old one. Example: old font 48 and new font 24 give a factor of 2 on both
                    // axes.
                    newTextElement.onParentScale(oldTextElement.getFontSize() / newTextElement.getFontSize(), oldTextElement.getFontSize() / newTextElement.getFontSize());
                    newTextElement.setAutoSubtitleMaxWidth(oldTextElement.getAutoSubtitleMaxWidth());
                    copyWordWrap(oldTextElement, newTextElement);
                    // The first branch runs when the old text's auto-adaptive mode differs from
                    // its recorded original, or it is flagged to keep it, and it adapts in exactly
                    // one direction. The XOR is true for vertical-only or horizontal-only, and
                    // false for both or neither.
                    int oldTextOriginalAdaptive = getOriginalAutoAdaptive(oldTextElement);
                    if ((oldTextOriginalAdaptive != oldTextElement.getAutoAdaptive()
                            || oldTextElement.isKeepAutoAdaptiveWhenReplaced())
                            && (oldTextElement.autoAdaptiveVertical() ^ oldTextElement.autoAdaptiveHorizontal())) {
                        // 原文本的自动自适应被改变了，则同步适应方向
                        // 文本大小保持原文本大小
                        newTextElement.setAutoAdaptive(oldTextElement.getAutoAdaptive());
                        //若排版方向发生变化，转换自动适应方向
                        if (newTextElement.isVerticalWritingMode() ^ oldTextElement.isVerticalWritingMode()) {
                            // When one text is vertical and the other horizontal, the copied
                            // adaptive direction is converted so it follows the new text's flow.
                            newTextElement.convertAutoAdaptiveDirection();
                        }
                        // Size comes from the old text, adjusted for padding. Setting the flag
                        // true makes a later replacement of this element take the first branch
                        // again.
                        copySizeWithPadding(newTextElement, oldTextElement);
                        newTextElement.setKeepAutoAdaptiveWhenReplaced(true);
                    } else if (newTextElement.autoAdaptiveVertical() ^ newTextElement.autoAdaptiveHorizontal()) {
                        // 新替换的文本也是自动自适应
                        // 自动适应设置中未勾选“宽度固定”或“高度固定”（若都勾选则使用默认缩放）时，
                        // 计算方式改为：按照原文本尺寸、padding计算最终文本的尺寸
                        copySizeWithPadding(newTextElement, oldTextElement);
                        // This branch is reached only when the first branch's combined condition
                        // failed. So the expression equals "the old mode was changed from its
                        // original, or was kept", which here means the old text adapted in zero or
                        // two directions.
                        newTextElement.setKeepAutoAdaptiveWhenReplaced(!(oldTextOriginalAdaptive == oldTextElement.getAutoAdaptive() && !oldTextElement.isKeepAutoAdaptiveWhenReplaced()));
                    } else {
                        // The new text adapts in both directions or in neither. The keep flag is
                        // copied from the old element, and size is capped only when both
                        // directions adapt.
                        copyKeepAutoAdaptiveWhenReplaced(tempOldElement, newElement);
                        if (newTextElement.autoAdaptiveVertical() && newTextElement.autoAdaptiveHorizontal()) {
                            TextElementUtil.changeText(newTextElement, new TextElementUtil.TextChangeListener() {
                                @Override
                                public void doTextChange(@NonNull TextElementModel tModel) {
                                    // The limit is autoSubtitleMaxWidth, or 90% of the canvas
                                    // width when that is 0. For example, a 1080-wide canvas gives
                                    // 972.
                                    limitAutoAdaptiveSize(tModel.getAutoSubtitleMaxWidth() == 0 ?
                                                    painterEditor.getCanvasWidth() * 0.9F : tModel.getAutoSubtitleMaxWidth(),
                                            newTextElement);
                                }

                                @Override
                                public void afterTextChange(@NonNull TextElementModel textElement) {

                                }
                            });
                        }
                    }
                }
            }
            // The square root of the area ratio makes the new element's area equal the old one's
            // while keeping its own aspect ratio. Example: old 200×100 (area 20000) and new 100×50
            // (area 5000) give a ratio of 4 and a scale of 2.
            if (oldElementSpread) {
                //元素的尺寸、位置沿用老元素
                //将新元素缩放到老元素的尺寸
                float scale = (float) Math.sqrt((tempOldElement.getWidth() * tempOldElement.getHeight()) / (newElement.getWidth() * newElement.getHeight()));
                newElement.onParentScale(scale, scale);
                // These copies run after scaling. copyWordWrap only takes effect when the new text
                // auto-adapts in both directions.
                copyKeepAutoAdaptiveWhenReplaced(tempOldElement, newElement);
                copyAutoSubtitleMaxWidth(tempOldElement, newElement);
                copyWordWrap(tempOldElement, newElement);
                // When content was carried over, the size limit and group layout can change the
                // new element's width and height. The area-matching scale is therefore computed
                // and applied a second time.
                if (isSameCareer) {
                    if (newTextElement != null) {
                        TextElementUtil.changeText(newTextElement, new TextElementUtil.TextChangeListener() {
                            @Override
                            public void doTextChange(@NonNull TextElementModel tModel) {
                                limitAutoAdaptiveSize(tModel.getAutoSubtitleMaxWidth() == 0 ?
                                                painterEditor.getCanvasWidth() * 0.9F : tModel.getAutoSubtitleMaxWidth(),
                                        newTextElement);
                            }

                            @Override
                            public void afterTextChange(@NonNull TextElementModel textElement) {

                            }
                        });
                    }
                    if (newElement instanceof BaseGroupElement) {
                        //组合元素更新布局
                        ((BaseGroupElement) newElement).layout();
                    }
                    scale = (float) Math.sqrt((tempOldElement.getWidth() * tempOldElement.getHeight()) / (newElement.getWidth() * newElement.getHeight()));
                    newElement.onParentScale(scale, scale);
                }
            }
            // Resize flags are set after all sizing, so they reflect the final auto-adaptive
            // state.
            if (newIsTextElement) {
                resetResizeFlags(((TextElementModel) newElement));
            }
            // The rotation is read before the transform is replaced. After the old transforms are
            // assigned, the rotation is cleared and applied again through onRotate, so the new
            // element's own rotate handling sets the angle.
            float rotateDegree = tempOldElement.getTransform().getRotationDegree();
            newElement.setTransform(tempOldElement.getTransform());
            newElement.setTransform3D(tempOldElement.getTransform3D());
            newElement.setGestureTransform(tempOldElement.getGestureTransform());
            newElement.getTransform().clearRotation();
            newElement.onRotate(rotateDegree, false);
            newElement.setOpacity(tempOldElement.getOpacity());

            // initElement runs before positioning because copyPositionAndIdentify reads the final
            // width and height.
            PainterInfoUtil.initElement(newElement);
            // This must run after the size changes above and after initElement, because it
            // centers the element using its final width and height.
            copyPositionAndIdentify(tempOldElement, newElement);
        }
    }

    /**
     * When both padding lists are non-empty, each must hold at least four entries, since indices 0
     * to 3 are read. Null entries count as 0.
     */
    private static void copySizeWithPadding(@NonNull TextElementModel newTextElement, @NonNull TextElementModel oldTextElement) {
        List<Float> newPadding = newTextElement.getPadding();
        List<Float> oldPadding = oldTextElement.getPadding();
        float paddingWidthDiff = 0;
        float paddingHeightDiff = 0;
        // True when exactly one of the two texts uses vertical writing mode; the width and height
        // axes then swap.
        boolean swapped = newTextElement.isVerticalWritingMode() ^ oldTextElement.isVerticalWritingMode();
        if (newPadding != null && !newPadding.isEmpty() && oldPadding != null && !oldPadding.isEmpty()) {
            float oldPadding0 = (oldPadding.get(0) == null ? 0 : oldPadding.get(0));
            float oldPadding1 = (oldPadding.get(1) == null ? 0 : oldPadding.get(1));
            float oldPadding2 = (oldPadding.get(2) == null ? 0 : oldPadding.get(2));
            float oldPadding3 = (oldPadding.get(3) == null ? 0 : oldPadding.get(3));
            float newPadding0 = (newPadding.get(0) == null ? 0 : newPadding.get(0));
            float newPadding1 = (newPadding.get(1) == null ? 0 : newPadding.get(1));
            float newPadding2 = (newPadding.get(2) == null ? 0 : newPadding.get(2));
            float newPadding3 = (newPadding.get(3) == null ? 0 : newPadding.get(3));
            // 新旧文本 padding 的差值, along the old text's width and height. Padding is top, right,
            // bottom, left; when the axes swap, the new vertical padding lies along the old width.
            paddingWidthDiff = (swapped ? newPadding0 + newPadding2 : newPadding1 + newPadding3) - oldPadding1 - oldPadding3;
            paddingHeightDiff = (swapped ? newPadding1 + newPadding3 : newPadding0 + newPadding2) - oldPadding0 - oldPadding2;
        }
        // With a missing or empty padding list, both diffs stay 0, so the old size is copied as
        // is, or transposed when swapped.
        float newWidth;
        float newHeight;
        if (swapped) {
            // When swapped, the old height becomes the new width. Example: old 300×120 with zero
            // diffs gives new 120×300.
            newWidth = oldTextElement.getHeight() + paddingHeightDiff;
            newHeight = oldTextElement.getWidth() + paddingWidthDiff;
        } else {
            newWidth = oldTextElement.getWidth() + paddingWidthDiff;
            newHeight = oldTextElement.getHeight() + paddingHeightDiff;
        }
        newTextElement.setWidth(newWidth);
        newTextElement.setHeight(newHeight);
    }

    /**
     * 检测素材风险
     */
    public static void checkMaterialsRisk(@Nullable Activity activity, @Nullable BaseElement elementModel) {
        // Returns without a request when either argument is null.
        if (elementModel == null || activity == null) {
            return;
        }

        //检测素材风险
        Set<Long> remoteIds = IdSetUtils.collectRemoteIds(elementModel);
        CheckMaterialsRiskApiManger
                .getInstance()
                .checkSingleMaterialRisk(activity,
                        NumberUtils.toLong(WindSharedInfoManager.getInstance().getTemplateId()),
                        ProductRiskUtil.getWorkId(activity),
                        remoteIds, 0, null);
    }

    @Nullable
    public static BaseElement parseTextElement(String json) {
        // Derives a Gson from the shared HlgGson instance. It skips every field named "shadow" or
        // "contents" in any class and uses TextElementTypeAdapter for TextElementModel. A new Gson
        // is built on each call.
        final Gson gson = HlgGson.get().newBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return "shadow".equals(f.getName()) || "contents".equals(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).registerTypeAdapter(TextElementModel.class, new TextElementTypeAdapter()).create();
        TextElementModel element;
        try {
            // Any exception, whether from parsing or from fixValues, is logged and turns into a
            // null return.
            element = gson.fromJson(json, TextElementModel.class);
            element.fixValues();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        element.setWritingMode(normalizeWritingMode(element.getWritingMode()));
        // JSON counts as old when the record id is empty, or when the raw text contains the key
        // "autoAdaptive" anywhere. This is a plain substring check, so a nested occurrence also
        // counts. Only JSON that is not old gets color normalization, resize flags and gradient
        // angle conversion.
        boolean isOldTemplateOrOldJSON = TextUtils.isEmpty(element.getRecordId()) || json.contains("\"autoAdaptive\"");
        if (!isOldTemplateOrOldJSON) {//非旧模板 非旧json
            normalizeColors(element);
            applyResizeByWritingMode(element);
            element.convertGradientBackgroundAngle();
        }
        // A resize value of 0 also takes resize flags from the writing mode, whether or not the
        // JSON is old.
        if (element.getResize() == 0) {
            applyResizeByWritingMode(element);
        }
        // The type is forced to "text" and shadow blur is clamped before the final size recompute.
        element.setType("text");
        clampShadowBlur(element);
        element.resetWidthHeightAndTextRect();
        return element;
    }


    /**
     * Returns null when borderJson is null. The type is always "color", and the color is formatted
     * only when formatColor is set. Missing keys default to "" for color, 0 for width and false
     * for enable.
     */
    public static BorderInfo parseBorderInfo(JSONObject borderJson, boolean formatColor) {
        BorderInfo borderInfo = null;
        if (borderJson != null) {
            borderInfo = new BorderInfo();
            borderInfo.setType("color");
            final String color = borderJson.optString("color");
            borderInfo.setColor(formatColor ? ColorFormatter.format(color) : color);
            borderInfo.setWidth(borderJson.optInt("width"));
            // The key "dirction" is read first, falling back to "direction". Entries that are not
            // ints are logged and skipped. An empty array leaves the direction unset.
            JSONArray directions = borderJson.optJSONArray("dirction");
            if (directions == null) {
                directions = borderJson.optJSONArray("direction");
            }
            if (directions != null && directions.length() > 0) {
                List<Integer> directionList = new ArrayList<Integer>();
                for (int i = 0; i < directions.length(); i++) {
                    try {
                        directionList.add(directions.getInt(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                borderInfo.setDirection(directionList);
            }
            borderInfo.setEnable(borderJson.optBoolean("enable"));
        }
        return borderInfo;
    }

    /**
     * Reads "row" when present, else "column". Row i is paired by index with the group's i-th
     * direct child, so the group needs at least as many children as rows. A child takes the style
     * only when its row holds exactly one entry and its type is "text".
     */
    public static void applyGroupJson(GroupElementModel groupElement, String json) {
        try {
            JSONObject groupJson = new JSONObject(json);
            final boolean hasRecordId = !TextUtils.isEmpty(groupJson.optString("recordId"));
            JSONArray rows;
            if (groupJson.has("row")) {
                rows = groupJson.optJSONArray("row");
            } else {
                rows = groupJson.optJSONArray("column");
            }
            if (rows == null) {
                return;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONArray columns = rows.getJSONArray(i);
                BaseElement child = groupElement.getElements().get(i);
                if (columns.length() == 1 && "text".equals(child.getType())) {
                    JSONObject textStyleJson = columns.getJSONObject(0);
                    TextElementModel textElementModel = (TextElementModel) child;
                    applyTextJsonProperties(textElementModel, textStyleJson);
                    // Colors are normalized only when the group JSON has a record id, as
                    // parseTextElement does for JSON that is not old.
                    if (hasRecordId) {
                        normalizeColors(textElementModel);
                    }
                }
            }
            // Border and background colors are formatted only when a record id is present. An
            // empty background color is passed through unformatted.
            groupElement.setBackgroundBorder(parseBorderInfo(groupJson.optJSONObject("border"), hasRecordId));
            JSONObject background = groupJson.optJSONObject("background");
            if (background != null) {
                final String color = background.optString("color");
                groupElement.setBackgroundColor(TextUtils.isEmpty(color) || !hasRecordId ? color : ColorFormatter.format(color));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns early when the JSON parses and lacks "rid". A JSONException here is only logged, and
     * Gson parsing still runs.
     */
    public static void applyTextRecordJson(GroupElementModel groupElement, String json) {
        try {
            JSONObject recordJson = new JSONObject(json);
            if (!recordJson.has("rid")) {
                // rid 不存在则不处理
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextRecordBean recordBean = HlgGson.get().fromJson(json, TextRecordBean.class);
        if (recordBean == null) {
            return;
        }
        TextRecordBean.TextContentBean contentBean = recordBean.getContent();
        if (contentBean == null) {
            return;
        }
        // Only the "text_stick" parse type with a non-empty style string is applied to the group.
        if (!TextUtils.isEmpty(contentBean.getStyle()) && "text_stick".equals(contentBean.getParseType())) {
            applyGroupJson(groupElement, contentBean.getStyle());
        }
    }


    /**
     * Parses the same JSON into a temporary element to get typed effects, background effect and
     * border, which are then assigned to the target. Scalar properties are read directly with opt
     * methods, so missing keys overwrite with "" or 0. The writing mode is set raw here, without
     * normalizeWritingMode.
     */
    public static void applyTextJsonProperties(TextElementModel textElement, JSONObject textJson) {
        if (textElement != null && textJson != null) {
            // The temporary parse skips "shadow" and "contents" fields through parseTextElement's
            // exclusion strategy, so neither is copied from it.
            TextElementModel tempEl = (TextElementModel)
                    parseTextElement(textJson.toString());
            if (tempEl == null) {
                return;
            }
            textElement.setBackgroundColor(textJson.optString("backgroundColor"));
            textElement.setFontFamily(textJson.optString("fontFamily"));
            textElement.setFontWeight(textJson.optInt("fontWeight"));
            textElement.setFontStyle(textJson.optString("fontStyle"));
            textElement.setColor(textJson.optString("color"));
            textElement.setTextAlign(textJson.optString("textAlign"));
            textElement.setVerticalAlign(textJson.optString("verticalAlign"));
            textElement.setWritingMode(textJson.optString("writingMode"));
            textElement.setPlaceholder(textJson.optString("placeholder"));
            textElement.setContent(textJson.optString("content"));
            textElement.setTextDecoration(textJson.optString("textDecoration"));
            textElement.setTextEffects(tempEl.getTextEffects());
            textElement.setBackgroundEffect(tempEl.getBackgroundEffect());
            textElement.setBackgroundBorder(tempEl.getBackgroundBorder());
        }
    }


    /**
     * The result is always "horizontal-tb" or "vertical-lr". Null or empty input gives horizontal.
     * Examples: "vertical-rl" and "tb-rl" give "vertical-lr"; "lr-tb" and "sideways" give
     * "horizontal-tb". Matching is case-sensitive, so "Vertical-RL" gives horizontal.
     */
    public static String normalizeWritingMode(String writingMode) {
        String lowerCaseWritingMode = TextUtils.isEmpty(writingMode) ? "horizontal-tb" : writingMode;
        if (!lowerCaseWritingMode.contains("horizontal")
                && !lowerCaseWritingMode.equals("lr-tb")
                && (lowerCaseWritingMode.contains("vertical")
                || lowerCaseWritingMode.equals("tb-rl"))) {
            lowerCaseWritingMode = "vertical-lr";// 将vertical改为vertical-lr
        } else {
            lowerCaseWritingMode = "horizontal-tb";
        }
        return lowerCaseWritingMode;
    }

    /**
     * Enables resizing on each axis that does not auto-adapt. When both axes auto-adapt, the first
     * two checks change nothing. The last block then swaps the single enabled axis to match the
     * writing mode, but only when exactly the opposite axis was enabled.
     */
    private static void resetResizeFlags(@NonNull TextElementModel textElementModel) {
        if (!textElementModel.autoAdaptiveHorizontal() && !textElementModel.isResizeHorizontalEnable()) {
            // 未自动水平适应且水平不可调整大小，则可以水平方向可调整文本大小
            textElementModel.setResizeHorizontalEnable(true);
        }
        if (!textElementModel.autoAdaptiveVertical() && !textElementModel.isResizeVerticalEnable()) {
            // 未自动垂直适应且垂直不可调整大小，则可以垂直方向可调整文本大小
            textElementModel.setResizeVerticalEnable(true);
        }
        if (textElementModel.autoAdaptiveAll()) {
            // 若水平垂直都是自动适应，则按排版方向只保留一个方向可调整大小
            if (textElementModel.isHorizontalWritingMode() && textElementModel.isResizeVerticalEnable() && !textElementModel.isResizeHorizontalEnable()) {
                textElementModel.setResizeHorizontalEnable(true);
                textElementModel.setResizeVerticalEnable(false);
            }
            if (textElementModel.isVerticalWritingMode() && textElementModel.isResizeHorizontalEnable() && !textElementModel.isResizeVerticalEnable()) {
                textElementModel.setResizeVerticalEnable(true);
                textElementModel.setResizeHorizontalEnable(false);
            }
        }
    }

    /**
     * The cap is 0.2 × font size per shadow. Example: font 50 caps blur at 10, so blur 14 becomes
     * 10 and blur 6 is kept. A null element returns at once.
     */
    private static void clampShadowBlur(@Nullable TextElementModel textElementModel) {
        if (textElementModel == null) return;
        if (textElementModel.hasTextShadows()) {
            for (EffectShadow shadow : textElementModel.getShadows()) {
                //阴影的模糊大小设置最大为字号的0.2倍
                float oldBlur = textElementModel.getFontSize() * 0.2F;
                if (shadow.getBlur() > oldBlur) {
                    shadow.setBlur(oldBlur);
                }
            }
        }
    }

    /**
     * 转换文本元素中的颜色格式
     */
    public static void normalizeColors(TextElementModel textElement) {
        // Runs ColorFormatter.format on the text, background, border, gradient stops (only for a
        // "gradient" background effect), strokes, "color"-style fillings and shadows. A null
        // element returns at once.
        if (textElement == null) {
            return;
        }
        textElement.setColor(ColorFormatter.format(textElement.getColor()));
        textElement.setBackgroundColor(ColorFormatter.format(textElement.getBackgroundColor()));
        if (textElement.getBorder() != null) {
            textElement.getBorder().setColor(ColorFormatter.format(textElement.getBorder().getColor()));
        }
        if (textElement.getBackgroundEffect() != null && "gradient".equals(textElement.getBackgroundEffect().getType())) {
            GradientInfo gradient = textElement.getBackgroundGradient();
            if (gradient != null && gradient.getStops() != null && gradient.getStops().size() > 0) {
                for (GradientStop stop : gradient.getStops()) {
                    stop.setColor(ColorFormatter.format(stop.getColor()));
                }
            }
        }

        if (textElement.hasTextEffects()) {
            for (TextEffect effect : textElement.getTextEffects()) {
                if (effect.getStroke() != null) {
                    effect.getStroke().setColor(ColorFormatter.format(effect.getStroke().getColor()));
                    // Also overwrites each stroke's width with 6% of the font size and its type
                    // with "outer". Example: font 50 gives width 3, whatever the JSON held.
                    effect.getStroke().setWidth(textElement.getFontSize() * 0.06F);
                    effect.getStroke().setType("outer");
                }
                if (effect.getFilling() != null && "color".equals(effect.getFilling().getStyle())) {
                    effect.getFilling().setColor(ColorFormatter.format(effect.getFilling().getColor()));
                }
            }
        }
        if (textElement.hasTextShadows()) {
            for (EffectShadow shadow : textElement.getShadows()) {
                shadow.setColor(ColorFormatter.format(shadow.getColor()));
            }
        }
    }

    /**
     * 将文本元素模型元素初始化为可编辑的
     */
    public static void initEditableModel(@NonNull TextElementModel textElement) {
        // A font weight of 0 becomes 400. The placeholder defaults to the current content, so
        // getEffectiveContent treats the text as unedited until it changes. Colors here go through
        // ColorFormatter.normalize rather than format, and stroke widths are left alone.
        textElement.setDragable(true);
        textElement.setRotatable(true);
        textElement.setResizable(true);
        int fontWeight = textElement.getFontWeight() == 0 ? 400 : textElement.getFontWeight();
        textElement.setFontWeight(fontWeight);
        TextElementUtils.recordOriginalAutoAdaptive(textElement);
        if (TextUtils.isEmpty(textElement.getPlaceholder())) {
            textElement.setPlaceholder(textElement.getContent());
        }
        textElement.setWritingMode(normalizeWritingMode(textElement.getWritingMode()));

        if (textElement.hasTextEffects()) {
            for (TextEffect effect : textElement.getTextEffects()) {
                if (effect.getStroke() != null) {
                    effect.getStroke().setColor(ColorFormatter.normalize(effect.getStroke().getColor()));
                }
                if (effect.getFilling() != null && "color".equals(effect.getFilling().getStyle())) {
                    effect.getFilling().setColor(ColorFormatter.normalize(effect.getFilling().getColor()));
                }
            }
        }
        if (textElement.hasTextShadows()) {
            for (EffectShadow shadow : textElement.getShadows()) {
                shadow.setColor(ColorFormatter.normalize(shadow.getColor()));
            }
        }
    }

    /**
     * 将文本组合初始化为可编辑的
     */
    public static void initEditableGroup(@NonNull GroupElementModel textGroup) {
        // Applies initEditableModel to each text element that getAllElements(true) returns.
        List<BaseElement> elements = textGroup.getAllElements(true);
        for (BaseElement element : elements) {
            if (element instanceof TextElementModel) {
                initEditableModel((TextElementModel) element);
            }
        }
    }

    @Nullable
    public static TextElementModel findFirstTextElement(@Nullable BaseGroupElement groupElementModel) {
        // Returns the first text element in getAllElements(true) order. Returns null for a null
        // group or a group with no text.
        if (groupElementModel == null) {
            return null;
        }
        List<BaseElement> elements = groupElementModel.getAllElements(true);
        for (BaseElement element : elements) {
            if (element instanceof TextElementModel) {
                return (TextElementModel) element;
            }
        }
        return null;
    }

    @Nullable
    public static String getEffectiveContent(@NonNull BaseElement element) {
        TextElementModel textElement = null;
        if (element instanceof TextElementModel) {
            textElement = (TextElementModel) element;
        } else if (element.getTopGroupElement() instanceof GroupElementModel) {
            textElement = findFirstTextElement(element.getTopGroupElement());
        }
        if (textElement != null && textElement.getContent() != null) {
            if (!textElement.getContent().equals(textElement.getPlaceholder())) {
                return textElement.getContent();
            }
        }
        return null;

    }

    @Nullable
    public static TextElementModel asTextElement(@NonNull BaseElement element) {
        if (element instanceof TextElementModel) {
            return (TextElementModel) element;
        } else if (element.getTopGroupElement() instanceof GroupElementModel) {
            return findFirstTextElement(element.getTopGroupElement());
        } else {
            return null;
        }
    }

    /**
     * The stored value can be an Integer, put directly by recordOriginalAutoAdaptive. It can also
     * be a Double or Long, which metaInfo may hold after JSON parsing. A Double is truncated, and
     * a missing entry or any other type gives 0.
     */
    private static int getOriginalAutoAdaptive(@NonNull TextElementModel textElement) {
        Object oldOriginalAutoAdaptive = textElement.getMetaInfo().get("originalAutoAdaptive");
        if (oldOriginalAutoAdaptive != null) {
            if (oldOriginalAutoAdaptive instanceof Double) {
                return ((Double) oldOriginalAutoAdaptive).intValue();
            } else if (oldOriginalAutoAdaptive instanceof Long) {
                return ((Long) oldOriginalAutoAdaptive).intValue();
            } else if (oldOriginalAutoAdaptive instanceof Integer) {
                return (Integer) oldOriginalAutoAdaptive;
            }
        }
        return 0;
    }

    /**
     * 找到第一个图片元素
     */
    public static BaseElement findFirstImageElement(@NonNull GroupElementModel element) {
        // Checks only direct children, not nested ones. Returns the first NinePatchElementModel or
        // ImageBoxElementModel, or null when there is none.
        if (element != null && element.getElements() != null) {
            for (BaseElement child : element.getElements()) {
                if (child instanceof NinePatchElementModel) {
                    return child;
                }
                if (child instanceof ImageBoxElementModel) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 判断文本是否存在可见特效
     */
    public static boolean hasVisibleEffect(TextElementModel textElementModel) {
        // An enabled effect counts as visible only through an enabled offset or stroke that is not
        // listed in excludeScale. An enabled effect whose offset and stroke are both excluded, or
        // which has only a filling, does not count. Any enabled non-null shadow counts.
        if (textElementModel.hasEffects()) {
            List<TextEffect> textEffects = textElementModel.getTextEffects();
            List<EffectShadow> shadows = textElementModel.getShadows();
            if (textEffects != null) {
                for (TextEffect textEffect : textEffects) {
                    if (textEffect.isEnable()) {
                        List<String> excludeScale = textEffect.getExcludeScale();
                        if (excludeScale == null) {
                            excludeScale = new ArrayList<>();
                        }
                        EffectOffset offset = textEffect.getOffset();
                        if (!excludeScale.contains("offset")) {
                            if (offset != null && offset.isEnable()) {
                                return true;
                            }
                        }
                        EffectStroke stroke = textEffect.getStroke();
                        if (!excludeScale.contains("stroke")) {
                            if (stroke != null && stroke.isEnable()) {
                                return true;
                            }
                        }
                    }
                }
            }
            if (shadows != null) {
                for (EffectShadow shadow : shadows) {
                    if (shadow != null && shadow.isEnable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the axis along the text flow: height for vertical text, width for horizontal.
     * Example: limit 972 with an auto-adapting width of 1000 sets the width to 972 and turns
     * horizontal adapting off. A width of 800 is left alone. The size is recomputed in every case.
     */
    private static void limitAutoAdaptiveSize(float limit, @NonNull TextElementModel textModel) {
        if (textModel.isVerticalWritingMode()) {
            if (textModel.getHeight() >= limit && textModel.autoAdaptiveVertical()) {
                textModel.setHeight(limit);
                textModel.setAutoAdaptiveVertical(false);
            }
        } else {
            if (textModel.getWidth() >= limit && textModel.autoAdaptiveHorizontal()) {
                textModel.setWidth(limit);
                textModel.setAutoAdaptiveHorizontal(false);
            }
        }
        textModel.resetWidthHeightAndTextRect();
    }

    /**
     * Effect text only recomputes its size and font size. Other text takes two passes along the
     * flow axis. The first pass either turns adapting off when the text is already too long, or,
     * with word wrap on, tries adapting on a clone and adopts it if the trial fits. The second
     * pass caps adaptive text that still reaches maxWidth.
     */
    public static void adaptTextToBounds(float maxWidth, @NonNull TextElementModel newTextElement) {
        //特效文本只重新计算大小和字号
        if (newTextElement instanceof EffectTextElementModel) {
            newTextElement.resetWidthHeightAndTextRect();
            newTextElement.autoAdjustsFontSize();
            return;
        }
        boolean isVerticalMode = newTextElement.isVerticalWritingMode();
        if (isVerticalMode) {
            //文本竖文模式
            if (newTextElement.getHeight() >= maxWidth && newTextElement.autoAdaptiveVertical()) {
                // With adapting turned off here, the second pass below cannot cap this element
                // again.
                newTextElement.setAutoAdaptiveVertical(false);
            } else if (newTextElement.isWordWrap()) {
                //文本支持换行时，若切换成自动适应后高度小于最大宽度，则保持以自动适应显示
                TextElementModel textForAdaptiveH = newTextElement.clone();
                textForAdaptiveH.setAutoAdaptiveVertical(true);
                textForAdaptiveH.resetWidthHeightAndTextRect();
                if (textForAdaptiveH.getHeight() < maxWidth) {
                    newTextElement.setAutoAdaptiveVertical(true);
                    newTextElement.setWordWrap(false);
                }
            }
        } else {
            //文本横文模式
            if (newTextElement.getWidth() >= maxWidth && newTextElement.autoAdaptiveHorizontal()) {
                newTextElement.setAutoAdaptiveHorizontal(false);
            } else if (newTextElement.isWordWrap()) {
                //文本支持换行时，若切换成自动适应后宽度小于最大宽度，则保持以自动适应显示
                TextElementModel textForAdaptiveW = newTextElement.clone();
                textForAdaptiveW.setAutoAdaptiveHorizontal(true);
                textForAdaptiveW.resetWidthHeightAndTextRect();
                if (textForAdaptiveW.getWidth() < maxWidth) {
                    newTextElement.setAutoAdaptiveHorizontal(true);
                    newTextElement.setWordWrap(false);
                }
            }
        }
        newTextElement.resetWidthHeightAndTextRect();
        if (isVerticalMode) {
            //文本竖排模式
            if (newTextElement.getHeight() >= maxWidth && newTextElement.autoAdaptiveVertical()) {
                newTextElement.setHeight(maxWidth);
                newTextElement.setAutoAdaptiveVertical(false);
                newTextElement.setWordWrap(true);
            }
        } else {
            //文本横排模式
            if (newTextElement.getWidth() >= maxWidth && newTextElement.autoAdaptiveHorizontal()) {
                newTextElement.setWidth(maxWidth);
                newTextElement.setAutoAdaptiveHorizontal(false);
                newTextElement.setWordWrap(true);
            }
        }
        newTextElement.resetWidthHeightAndTextRect();
        newTextElement.autoAdjustsFontSize();
    }

    /**
     * 以旧元素向新元素拷贝标识并调整位置属性
     */
    public static void copyPositionAndIdentify(@NonNull BaseElement oldElement, @NonNull BaseElement newElement) {
        // Centers the new element on the old element's rect in its parent. Example: an old center
        // of (300, 200) and a new size of 100×50 give a left-top of (250, 175).
        newElement.setIdentify(oldElement.getIdentify());
        RectF oldElRect = oldElement.getElementRectInParent(false, new RectF());
        PointF oldCenterPoint = new PointF(oldElRect.centerX(), oldElRect.centerY());
        newElement.setLeftTop(oldCenterPoint.x - newElement.getWidth() / 2f,
                oldCenterPoint.y - newElement.getHeight() / 2f);
    }

    /**
     * 将画面中选中的元素内容拷贝
     */
    public static void applySelectedTextContent(@Nullable PainterEditor painterEditor, @NonNull BaseElement newElement) {
        // Uses the same selection rules as replaceWithSelectedElement but copies only the text.
        // Size, transform and position are not touched. Does nothing when the editor is null,
        // nothing usable is selected, or the old text is still its placeholder.
        if (painterEditor == null) {
            return;
        }
        BaseElement selectedElement = painterEditor.getSelectedElement();
        if (selectedElement instanceof TextElementModel && selectedElement.getTopGroupElement() instanceof TextStickGroupElementModel) {
            //选中的元素是文本花字,则使用父组合元素替换
            selectedElement = selectedElement.getTopGroupElement();
        }
        if (!(selectedElement instanceof TextElementModel) && !(selectedElement instanceof GroupElementModel)) {
            selectedElement = null;
        }
        if (selectedElement != null) {
            String content = getEffectiveContent(selectedElement);
            boolean isSameCareer = StringUtils.isNotEmpty(content);
            TextElementModel newTextElement = asTextElement(newElement);
            if (isSameCareer && newTextElement != null) {
                // The new element's own content is saved as its placeholder before being
                // overwritten, unless a placeholder already exists.
                if (TextUtils.isEmpty(newTextElement.getPlaceholder())) {
                    newTextElement.setPlaceholder(newTextElement.getContent());
                }
                newTextElement.setContent(content);
                if (newTextElement.hasRichText()) {
                    TextContent textContent = newTextElement.getContents().get(0);
                    if (textContent != null) {
                        textContent.setContent(content);
                    }
                    List<TextContent> contents = new ArrayList<TextContent>();
                    contents.add(textContent);
                    newTextElement.setContents(contents);
                }
            }
        }
    }

    /**
     * 是否是加粗
     *
     * @return true为加粗类型
     */
    public static boolean isBoldFontWeight(float fontWeight) {
        // Strictly greater than 400: weight 400 is not bold, 500 is.
        return fontWeight > 400;
    }

    /**
     * Int constants 0 to 5 naming text menu tabs, held in an annotation with source retention.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TextMenuTab {
        int CONTENT = 0; //打开的是文案
        int STYLE = 1; // 样式
        int COLOR = 2; // 颜色
        int TYPO = 3; // 排版
        int TEMPLATE = 4; // 模板
        int FONT = 5; // 字体
    }

    /**
     * Int constants 0 to 3 for text alignment, held in a second annotation with source retention.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypoAlign {

        int LEFT = 0;
        int CENTER = 1;
        int RIGHT = 2;
        int JUSTIFY = 3;

    }
}
