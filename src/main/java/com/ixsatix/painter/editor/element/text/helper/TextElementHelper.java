package com.ixsatix.painter.editor.element.text.helper;

import android.graphics.RectF;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.text.Screenshot;
import com.ixsatix.gdcanvasview.text.TextContent;
import com.ixsatix.gdcanvasview.text.TextJNI;
import com.ixsatix.gdcanvasview.text.TextShapeResult;
import com.ixsatix.painter.editor.element.text.model.EffectTextElementModel;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.module.common.manager.FontManagerProvider;
import com.ixsatix.module.common.model.FontResource;

import java.util.List;

/**
 * Text layout of text elements through the text engine (TextJNI): the box that fits the text,
 * the rect the drawn text covers, the font scale that fits the box, and the drawn text.
 */
public final class TextElementHelper {

    private TextElementHelper() {
    }

    /**
     * Lays the text out in the element's box.
     */
    @Nullable
    public static TextShapeResult shape(@NonNull TextElementModel element) {
        return TextJNI.sizeThatFits(element, new SizeF(element.getWidth(), element.getHeight()), true);
    }

    /**
     * Lays the text out and gives the element the box size that the layout asks for.
     */
    @Nullable
    public static TextShapeResult shapeAndResize(@NonNull TextElementModel element) {
        TextShapeResult result = shape(element);
        if (result != null && result.boxSizeF != null) {
            element.setWidth(result.boxSizeF.getWidth());
            element.setHeight(result.boxSizeF.getHeight());
        }
        return result;
    }

    /**
     * The box size the text needs; the element's own size when the text engine gives none.
     */
    @NonNull
    public static SizeF measureSize(@NonNull TextElementModel element) {
        TextShapeResult result = shape(element);
        if (result == null || result.boxSizeF == null) {
            return new SizeF(element.getWidth(), element.getHeight());
        }
        return result.boxSizeF;
    }

    @NonNull
    public static SizeF measureTextSize(@NonNull TextElementModel element) {
        return measureSize(element);
    }

    @NonNull
    public static SizeF getTextElementSize(@NonNull TextElementModel element) {
        return measureSize(element);
    }

    /**
     * Lays the text out again, resizing the box to it when asked.
     */
    public static void updateTextLayout(@Nullable TextElementModel element, boolean keepSize) {
        if (element == null) {
            return;
        }
        TextShapeResult result = keepSize ? shape(element) : shapeAndResize(element);
        if (result != null && result.renderRectF != null) {
            element.setTextRenderRect(result.renderRectF);
        }
    }

    /**
     * The font scale (between the two ratios) at which the text fills the box.
     */
    public static float calculateFitScale(@NonNull TextElementModel element, float minRatio, float maxRatio) {
        return TextJNI.scaleFactor(element, maxRatio, minRatio);
    }

    @Nullable
    public static RectF measureRenderRect(@NonNull TextElementModel element, float scale, boolean compactMode) {
        return TextJNI.renderRect(element, scale, compactMode);
    }

    @Nullable
    public static RectF getRenderInsetRect(@NonNull EffectTextElementModel element, float scale, boolean compactMode) {
        return TextJNI.warpRenderRect(element, scale, compactMode);
    }

    @Nullable
    public static Screenshot screenshotText(@NonNull TextElementModel element, float scale, boolean compactMode) {
        return TextJNI.textRender(element, scale, compactMode);
    }

    @Nullable
    public static Screenshot screenshotEffectText(@NonNull EffectTextElementModel element, float scale, boolean compactMode) {
        return TextJNI.warpTextRender(element, scale, compactMode);
    }

    /** A colour given to the whole text: each rich-text part takes it too. */
    public static void applyColor(@NonNull TextElementModel element, @Nullable String color) {
        if (element.getContents() == null) {
            return;
        }
        for (TextContent content : element.getContents()) {
            content.setColor(color);
        }
    }

    /**
     * After a new font family: the text's weight and style from its font (the catalogue font of the
     * family when none is given), and each rich-text part in the family.
     */
    public static void refreshFontStyle(@NonNull TextElementModel element, @Nullable FontResource font) {
        FontResource resource = font != null ? font : FontManagerProvider.getInstance().getFontResource(element.getFontFamily());
        if (resource != null) {
            if (resource.getWeight() > 0) {
                element.setFontWeight(resource.getWeight());
            }
            if (resource.getStyle() != null) {
                element.setFontStyle(resource.getStyle());
            }
        }
        if (element.getContents() != null) {
            for (TextContent content : element.getContents()) {
                content.setFontFamily(element.getFontFamily());
            }
        }
    }

    /** The weight given to the whole text: each rich-text part takes it too. */
    public static void setContentsFontWeight(@NonNull TextElementModel element, int fontWeight) {
        for (TextContent content : contentsOf(element, null)) {
            content.setFontWeight(fontWeight);
        }
    }

    /** The size given to the whole text: each rich-text part takes it too. */
    public static void setContentsFontSize(@NonNull TextElementModel element, float fontSize) {
        for (TextContent content : contentsOf(element, null)) {
            content.setFontSize(fontSize);
        }
    }

    /** The text's font style (italic or normal) onto the given rich-text parts, all of them when none are given. */
    public static void syncFontStyle(@NonNull TextElementModel element, @Nullable List<TextContent> contents) {
        for (TextContent content : contentsOf(element, contents)) {
            content.setFontStyle(element.getFontStyle());
        }
    }

    /** The text's decoration (underline, line-through or none) onto the given rich-text parts, all of them when none are given. */
    public static void syncTextDecoration(@NonNull TextElementModel element, @Nullable List<TextContent> contents) {
        for (TextContent content : contentsOf(element, contents)) {
            content.setTextDecoration(element.getTextDecoration());
        }
    }

    @NonNull
    private static List<TextContent> contentsOf(@NonNull TextElementModel element, @Nullable List<TextContent> contents) {
        if (contents != null) {
            return contents;
        }
        return element.getContents() != null ? element.getContents() : new java.util.ArrayList<>();
    }
}
