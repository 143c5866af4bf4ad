/*
 * Holds one watermark resource's style and layout description. Gson fills the fields from JSON,
 * and Room's @Entity marks the class for table mapping. Most members are plain accessors. A few
 * helpers turn stored strings into usable values: they split comma-separated frame, offset and
 * padding strings into numbers, read "1" string flags as booleans, and map NS-prefixed underline
 * names to short keywords. Text content is nested: horizontal rows and vertical columns each hold
 * TextElement lists of TextElementResource, and each of those carries its own style and its own
 * has* rules. The parsing helpers read the fields as they are when called, so any setter call must
 * come before them to take effect.
 */
package com.ixsatix.module.ttxs.imageedit.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Entity;

import com.ixsatix.module.common.model.WaterMarkContentModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public class ImageMarkResourceContentBean implements Serializable {
    /**
     * Kept as a String here, while TextElementResource keeps fontSize as a float, so callers must
     * parse this one themselves.
     */
    private String fontSize;
    private float kernSpacing;
    private String fontName;
    private float strokeWidth;
    private String overlapColor;
    /**
     * A string flag: hasStrikethrough treats only the exact value "1" as on, so "0", "true" and
     * null all read as off.
     */
    private String strikethrough;
    private float outerStrokeWidth;
    private String color;
    private String writingMode;
    private float minimumScaleFactor;
    private int numberOfLines;
    private String underlinePattern;
    private String backgroundColor;
    /**
     * The JSON key is the all-lowercase "colorinfo". The field can be renamed freely, but changing
     * the annotation value stops Gson from filling it.
     */
    @SerializedName("colorinfo")
    private ArrayList<WaterMarkContentModel.ColorInfo> colorInfo;
    /**
     * A string flag read by hasUnderline, where only the exact value "1" counts as present.
     */
    private String underline;
    private String textAlign;
    private String drawSize;
    /**
     * An int filled by Gson; when the key is absent it keeps the default 0, so 0 cannot be told
     * apart from a missing value. The same holds for waterType, direction, layoutIndex and
     * numberOfLines.
     */
    private int type;
    private String drawColor;
    private WaterMarkContentModel.Logo logo;
    private String backgroundType;
    private String strokeColor;
    private WaterMarkContentModel.FullScreenInfo fullScreenInfo;
    private String outsideLight;
    private String strikethroughStyle;
    private int direction;
    /**
     * A string flag read by hasOuterStroke, where only "1" turns the outer stroke on;
     * outerStrokeColor and outerStrokeWidth hold its look.
     */
    private String outerStrokeType;
    private String playPoint;
    private String underlineStyle;
    /**
     * Returned as the same ArrayList instance by getLayout, so callers that change the list change
     * this bean.
     */
    private ArrayList<WaterMarkContentModel.Layout> layout;
    private Global global;
    private String shadowColor;
    private String shadowOffset;
    private String stretchInset;
    private String fontColor;
    private String underlineColor;
    private String textInset;
    private String strikethroughColor;
    private float lineSpacing;
    private String tileImage;
    /**
     * A string flag read by hasShadow ("1" means on). shadowOffset holds the "x,y" text that
     * getShadowOffsetArray parses.
     */
    private String shadow;
    @SerializedName("image_left")
    private String imageLeft;
    @SerializedName("placeholder")
    private String placeHolder;
    private String italic;
    private int layoutIndex;
    /**
     * A comma-separated list of numbers that getFrameArray turns into up to four floats. It is
     * kept as text so the raw value can be stored and set unchanged.
     */
    private String frame;
    private String category;
    private String strikethroughPattern;
    private String detail;
    private int waterType;
    @SerializedName("image_size")
    private String imageSize;
    @SerializedName("image_right_highlighted")
    private String imageRightHighLighted;
    @SerializedName("image_left_highlighted")
    private String imageLeftHighLighted;
    /**
     * The JSON key "highlighted" is read as an int here, unlike the string-valued image and color
     * highlight fields next to it.
     */
    @SerializedName("highlighted")
    private int highLighted;
    @SerializedName("color_highlighted")
    private String colorHighLighted;
    @SerializedName("image_right")
    private String imageRight;
    private GradientBackground gradientBackground;
    private List<WaterMarkContentModel.Curves> curves;
    private String record;
    private String version;
    /**
     * 自定义前景对象
     */
    @Nullable
    private ForegroundBean foreground;
    /**
     * horizontal holds text rows and vertical holds text columns. hasHorizontalTextElement,
     * hasVerticalTextElement and hasTextElement inspect them directly.
     */
    private Horizontal horizontal;
    private Vertical vertical;
    private Background background;
    private WaterMarkContentModel.FullColumnInfo fullColumnInfo;
    private String effect;
    /**
     * QR code block settings plus the text items placed with it; each item's frame is parsed by
     * its own getFrameSize.
     */
    private QRCodeInfo qrInfo;
    private List<QRCodeText> texts;

    /**
     * The JSON key "backgroundchange" is kept as a raw string; nothing in this class interprets
     * its value.
     */
    @SerializedName("backgroundchange")
    private String isBackgroundChange;

    /**
     * 水印解析类型
     */
    @Nullable
    private String parseType;

    /**
     * Maps an NS-prefixed underline pattern name to a short keyword, as listed in the comments
     * below. For example, "NSUnderlinePatternDashDotDot" becomes "dashdot2" and
     * "NSUnderlinePatternDash" becomes "dash"; null, empty and unrecognised names all give
     * "solid".
     */
    public static String transformToLinePattern(String NSUnderlinePattern) {

        //NSUnderlinePatternDot             划线类型:点线
        //NSUnderlinePatternSolid           划线类型:实线
        //NSUnderlinePatternDashDotDot      划线类型:Z字虚线
        //NSUnderlinePatternDashDot         划线类型:加号虚线
        //NSUnderlinePatternDash            划线类型:虚线
        if (TextUtils.isEmpty(NSUnderlinePattern)) {
            // This guard must come before the switch, because switching on a null String throws
            // NullPointerException.
            return "solid";
        }
        // The matching is exact and case-sensitive, so "nsunderlinepatterndash" or a name with
        // extra spaces falls through to the default.
        switch (NSUnderlinePattern) {
            case "NSUnderlinePatternDash":

                return "dash";
            case "NSUnderlinePatternDot":

                return "dot";
            case "NSUnderlinePatternDashDot":

                return "dashdot";
            case "NSUnderlinePatternDashDotDot":

                return "dashdot2";
            case "NSUnderlinePatternSolid":

                return "solid";
            default:

                // Any unknown pattern is drawn as a solid line rather than rejected.
                return "solid";
        }
    }

    /**
     * Only the exact value "tb-lr" gives "vertical-lr". Everything else, including null, "lr-tb"
     * and "TB-LR", gives "horizontal-tb". Calling equals on the literal keeps a null argument from
     * throwing.
     */
    public static String transformToWritingMode(String writingMode) {
        //tb-lr ：竖排 /vertical-lr
        //lr-tb ： 横排 / horizontal-tb

        if ("tb-lr".equals(writingMode)) {

            return "vertical-lr";
        }


        return "horizontal-tb";
    }

    /**
     * Maps an NS-prefixed underline style name to a keyword. Thick becomes "bold" (not "thick"),
     * Double becomes "double", and Single, null, empty and unknown names become "single".
     */
    public static String transformToLineStyle(String NSUnderlineStyle) {
        //NSUnderlineStyleThick         划线粗细:粗线
        //NSUnderlineStyleDouble        划线粗细:双线
        //NSUnderlineStyleSingle        划线粗细:单线
        if (TextUtils.isEmpty(NSUnderlineStyle)) {
            return "single";
        }

        // Reached only with a non-empty string, since the guard above already handled null; the
        // case names must match exactly.
        switch (NSUnderlineStyle) {
            case "NSUnderlineStyleThick":

                return "bold";
            case "NSUnderlineStyleDouble":

                return "double";
            case "NSUnderlineStyleSingle":

                return "single";
            default:

                // Unrecognised style names fall back to a single line instead of failing.
                return "single";
        }
    }

    public Background getBackground() {
        return background;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public String getColorHighLighted() {
        return colorHighLighted;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by the caller show up in this bean.
     */
    public ArrayList<WaterMarkContentModel.ColorInfo> getColorInfo() {
        return colorInfo;
    }

    public List<WaterMarkContentModel.Curves> getCurves() {
        return curves;
    }

    public String getDetail() {
        return detail;
    }

    public int getDirection() {
        return direction;
    }

    public String getDrawColor() {
        return drawColor;
    }

    public String getDrawSize() {
        return drawSize;
    }

    public String getEffect() {
        return effect;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontSize() {
        return fontSize;
    }

    /**
     * Returns null when the JSON had no foreground object or it was never set.
     */
    @Nullable
    public ForegroundBean getForeground() {
        return foreground;
    }

    public String getFrame() {
        return frame;
    }

    /***
     * 返回水印框的大小
     *
     * @return 由frame解析出的4个float数值，缺省为0
     */
    public float[] getFrameArray() {
        // The array starts as four zeros, so any part missing from frame stays 0.
        float[] fs = new float[]{0f, 0f, 0f, 0f};
        // A null or empty frame skips parsing entirely and returns [0,0,0,0].
        if (!TextUtils.isEmpty(frame)) {
            // String.split drops trailing empty parts: "10,20,," gives two parts, and the result
            // is [10,20,0,0].
            String[] frs = frame.split(",");
            // The i <= 3 bound ignores a fifth part and beyond, so "1,2,3,4,5" gives [1,2,3,4].
            // Each branch below does the same assignment for its own index.
            for (int i = 0; i < frs.length && i <= 3; i++) {
                if (i == 0) {
                    // Float.valueOf throws NumberFormatException for a non-numeric part, such as
                    // the empty middle of "1,,3,4" or a letter; nothing here catches it, so it
                    // reaches the caller. "12.5,30,200,80" gives [12.5,30,200,80].
                    fs[i] = Float.valueOf(frs[i]);
                }
                if (i == 1) {
                    fs[i] = Float.valueOf(frs[i]);
                }
                if (i == 2) {
                    fs[i] = Float.valueOf(frs[i]);
                }
                if (i == 3) {
                    fs[i] = Float.valueOf(frs[i]);
                }
            }
        }
        return fs;
    }

    public WaterMarkContentModel.FullColumnInfo getFullColumnInfo() {
        return fullColumnInfo;
    }

    public WaterMarkContentModel.FullScreenInfo getFullScreenInfo() {
        return fullScreenInfo;
    }

    public Global getGlobal() {
        return global;
    }

    public GradientBackground getGradientBackground() {
        return gradientBackground;
    }

    public int getHighLighted() {
        return highLighted;
    }

    public Horizontal getHorizontal() {
        return horizontal;
    }

    public String getImageLeft() {
        return imageLeft;
    }

    public String getImageLeftHighLighted() {
        return imageLeftHighLighted;
    }

    public String getImageRight() {
        return imageRight;
    }

    public String getImageRightHighLighted() {
        return imageRightHighLighted;
    }

    public String getImageSize() {
        return imageSize;
    }

    /**
     * Returns the raw "backgroundchange" text, with no conversion to a boolean.
     */
    public String getIsBackgroundChange() {
        return isBackgroundChange;
    }

    public String getItalic() {
        return italic;
    }

    public float getKernSpacing() {
        return kernSpacing;
    }

    /**
     * Returns the stored ArrayList itself; adding or removing entries changes this bean's layout.
     */
    public ArrayList<WaterMarkContentModel.Layout> getLayout() {
        return layout;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public WaterMarkContentModel.Logo getLogo() {
        return logo;
    }

    public float getMinimumScaleFactor() {
        return minimumScaleFactor;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    /**
     * Reads outerStrokeColor, which is declared lower in the class; the declaration position has
     * no effect on access.
     */
    public String getOuterStrokeColor() {
        return outerStrokeColor;
    }

    public String getOuterStrokeType() {
        return outerStrokeType;
    }

    public float getOuterStrokeWidth() {
        return outerStrokeWidth;
    }

    public String getOutsideLight() {
        return outsideLight;
    }

    public String getOverlapColor() {
        return overlapColor;
    }

    /**
     * Null when the parse type was never set or came back absent from the JSON.
     */
    @Nullable
    public String getParseType() {
        return parseType;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public String getPlayPoint() {
        return playPoint;
    }

    /**
     * Gson maps this field by its name, so its place among the accessors does not change parsing.
     */
    private String outerStrokeColor;

    public QRCodeInfo getQrInfo() {
        return qrInfo;
    }

    public String getRecord() {
        return record;
    }

    public String getShadow() {
        return shadow;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public String getShadowOffset() {
        return shadowOffset;
    }

    /***
     * 返回阴影水印偏移
     *
     * @return 2个float数值代表阴影偏移的坐标  大小为 2   [0]:x0, [1]:y0
     */
    public float[] getShadowOffsetArray() {
        // Two zeros by default, so a missing x or y reads as 0.
        float[] fs = new float[]{0f, 0f};
        if (!TextUtils.isEmpty(shadowOffset)) {
            // "3,-2" gives [3,-2], "4" gives [4,0], and any third part is ignored. A non-numeric
            // part throws NumberFormatException out of this method.
            String[] frs = shadowOffset.split(",");
            for (int i = 0; i < frs.length && i <= 1; i++) {
                if (i == 0) {
                    fs[i] = Float.valueOf(frs[i]);
                }
                if (i == 1) {
                    fs[i] = Float.valueOf(frs[i]);
                }
            }
        }
        return fs;
    }

    public String getStretchInset() {
        return stretchInset;
    }

    public String getStrikethrough() {
        return strikethrough;
    }

    public String getStrikethroughColor() {
        return strikethroughColor;
    }

    public String getStrikethroughPattern() {
        return strikethroughPattern;
    }

    public String getStrikethroughStyle() {
        return strikethroughStyle;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Reads tag, which is declared further down among the setters.
     */
    public String getTag() {
        return tag;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public String getTextInset() {
        return textInset;
    }

    public List<QRCodeText> getTexts() {
        return texts;
    }

    public String getTileImage() {
        return tileImage;
    }

    public int getType() {
        return type;
    }

    public String getUnderline() {
        return underline;
    }

    public String getUnderlineColor() {
        return underlineColor;
    }

    public String getUnderlinePattern() {
        return underlinePattern;
    }

    public String getUnderlineStyle() {
        return underlineStyle;
    }

    public String getVersion() {
        return version;
    }

    public Vertical getVertical() {
        return vertical;
    }

    public int getWaterType() {
        return waterType;
    }

    public String getWritingMode() {
        return writingMode;
    }

    /**
     * 是否有横排文字
     */
    public boolean hasHorizontalTextElement() {
        // A null horizontal or a null row list means no horizontal text; this check also guards
        // the row.size() calls below.
        if (horizontal == null || horizontal.row == null) {

            return false;
        }
        // Two or more rows count as text without looking at their contents. Exactly one row counts
        // only when it is non-null and TextElement.isEmpty is false. An empty row list gives
        // false; so does a single row whose textelement list is empty or null.
        return horizontal.row.size() > 1 || (horizontal.row.size() == 1 && (horizontal.row.get(0) != null
                && !horizontal.row.get(0).isEmpty()));
    }

    /**
     * 是否有外边框
     */
    public boolean hasOuterStroke() {
        // Only the exact string "1" turns on the outer stroke; null, "0" and "true" all give
        // false. The literal-first equals keeps null from throwing.
        return "1".equals(outerStrokeType);
    }

    /**
     * 是否有阴影
     */
    public boolean hasShadow() {
        // Only "1" counts as having a shadow; the offset and color fields are not consulted.
        return "1".equals(shadow);
    }

    /**
     * 是否有删除线
     */
    public boolean hasStrikethrough() {
        // A string flag check: exactly "1" means a strikethrough is present, and any other value,
        // including null, means none.
        return "1".equals(strikethrough);
    }

    /**
     * 该资源中是否有文字
     */
    public boolean hasTextElement() {
        // The || short-circuits, so the vertical columns are inspected only when no horizontal
        // text is found.
        return hasHorizontalTextElement() || hasVerticalTextElement();
    }

    /**
     * 是否包含下划线
     */
    public boolean hasUnderline() {
        // The outer bean checks a "1" flag, while TextElementResource.hasUnderline checks the
        // style name instead, so the two can disagree for the same resource.
        return "1".equals(underline);
    }

    /**
     * 是否有竖排文字
     */
    public boolean hasVerticalTextElement() {
        // A null vertical or null column list means no vertical text, and this avoids calling
        // size() on null.
        if (vertical == null || vertical.column == null) {
            return false;
        }
        // Same rule as for rows: two or more columns always count, and a single column counts only
        // if it is non-null and holds at least one element.
        return vertical.column.size() > 1 || (vertical.column.size() == 1 && (vertical.column.get(0) != null
                && !vertical.column.get(0).isEmpty()));
    }

    /**
     * The setters store values as given without validation; the has* and parse methods interpret
     * them later.
     */
    public void setBackground(Background background) {
        this.background = background;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorHighLighted(String colorHighLighted) {
        this.colorHighLighted = colorHighLighted;
    }

    public void setColorInfo(ArrayList<WaterMarkContentModel.ColorInfo> colorInfo) {
        this.colorInfo = colorInfo;
    }

    public void setCurves(List<WaterMarkContentModel.Curves> curves) {
        this.curves = curves;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDrawColor(String drawColor) {
        this.drawColor = drawColor;
    }

    public void setDrawSize(String drawSize) {
        this.drawSize = drawSize;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setForeground(@Nullable ForegroundBean foreground) {
        this.foreground = foreground;
    }

    /**
     * A malformed frame is accepted here and only fails when getFrameArray parses it.
     */
    public void setFrame(String frame) {
        this.frame = frame;
    }

    public void setFullColumnInfo(WaterMarkContentModel.FullColumnInfo fullColumnInfo) {
        this.fullColumnInfo = fullColumnInfo;
    }

    public void setFullScreenInfo(WaterMarkContentModel.FullScreenInfo fullScreenInfo) {
        this.fullScreenInfo = fullScreenInfo;
    }

    public void setGlobal(Global global) {
        this.global = global;
    }

    public void setGradientBackground(GradientBackground gradientBackground) {
        this.gradientBackground = gradientBackground;
    }

    public void setHighLighted(int highLighted) {
        this.highLighted = highLighted;
    }

    public void setHorizontal(Horizontal horizontal) {
        this.horizontal = horizontal;
    }

    public void setImageLeft(String imageLeft) {
        this.imageLeft = imageLeft;
    }

    public void setImageLeftHighLighted(String imageLeftHighLighted) {
        this.imageLeftHighLighted = imageLeftHighLighted;
    }

    public void setImageRight(String imageRight) {
        this.imageRight = imageRight;
    }

    public void setImageRightHighLighted(String imageRightHighLighted) {
        this.imageRightHighLighted = imageRightHighLighted;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public void setIsBackgroundChange(String isBackgroundChange) {
        this.isBackgroundChange = isBackgroundChange;
    }

    public void setItalic(String italic) {
        this.italic = italic;
    }

    public void setKernSpacing(float kernSpacing) {
        this.kernSpacing = kernSpacing;
    }

    public void setLayout(ArrayList<WaterMarkContentModel.Layout> layout) {
        this.layout = layout;
    }

    public void setLayoutIndex(int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLogo(WaterMarkContentModel.Logo logo) {
        this.logo = logo;
    }

    public void setMinimumScaleFactor(float minimumScaleFactor) {
        this.minimumScaleFactor = minimumScaleFactor;
    }

    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public void setOuterStrokeColor(String outerStrokeColor) {
        this.outerStrokeColor = outerStrokeColor;
    }

    public void setOuterStrokeType(String outerStrokeType) {
        this.outerStrokeType = outerStrokeType;
    }

    public void setOuterStrokeWidth(float outerStrokeWidth) {
        this.outerStrokeWidth = outerStrokeWidth;
    }

    public void setOutsideLight(String outsideLight) {
        this.outsideLight = outsideLight;
    }

    public void setOverlapColor(String overlapColor) {
        this.overlapColor = overlapColor;
    }

    /**
     * 设置水印解析类型
     */
    public void setParseType(@Nullable String parseType) {
        this.parseType = parseType;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setPlayPoint(String playPoint) {
        this.playPoint = playPoint;
    }

    public void setQrInfo(QRCodeInfo qrInfo) {
        this.qrInfo = qrInfo;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * Accepted as raw text; getShadowOffsetArray parses it on each call.
     */
    public void setShadowOffset(String shadowOffset) {
        this.shadowOffset = shadowOffset;
    }

    public void setStretchInset(String stretchInset) {
        this.stretchInset = stretchInset;
    }

    public void setStrikethrough(String strikethrough) {
        this.strikethrough = strikethrough;
    }

    public void setStrikethroughColor(String strikethroughColor) {
        this.strikethroughColor = strikethroughColor;
    }

    public void setStrikethroughPattern(String strikethroughPattern) {
        this.strikethroughPattern = strikethroughPattern;
    }

    public void setStrikethroughStyle(String strikethroughStyle) {
        this.strikethroughStyle = strikethroughStyle;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Stores the value in the tag field declared just below; tag has no JSON key annotation, so
     * Gson uses the name "tag".
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public void setTextInset(String textInset) {
        this.textInset = textInset;
    }

    public void setTexts(List<QRCodeText> texts) {
        this.texts = texts;
    }

    public void setTileImage(String tileImage) {
        this.tileImage = tileImage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnderline(String underline) {
        this.underline = underline;
    }

    public void setUnderlineColor(String underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setUnderlinePattern(String underlinePattern) {
        this.underlinePattern = underlinePattern;
    }

    public void setUnderlineStyle(String underlineStyle) {
        this.underlineStyle = underlineStyle;
    }

    /**
     * Like outerStrokeColor, this field sits among the accessors; Gson maps it by name regardless
     * of position.
     */
    private String tag;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVertical(Vertical vertical) {
        this.vertical = vertical;
    }

    public void setWaterType(int waterType) {
        this.waterType = waterType;
    }

    public void setWritingMode(String writingMode) {
        this.writingMode = writingMode;
    }

    /**
     * A background image and its frame; getFrameSize turns the frame into exactly four floats.
     */
    public static class Background implements Serializable {

        private String frame;
        private String image;

        public String getFrame() {
            return frame;
        }

        /**
         * Returns null when frame is null or empty, unlike getFrameArray, which returns zeros.
         * Otherwise the frame must have at least four comma parts: "0,0,100,50" gives [0.0, 0.0,
         * 100.0, 50.0]. "0,0,100" throws ArrayIndexOutOfBoundsException, a non-numeric part throws
         * NumberFormatException, and parts after the fourth are ignored.
         */
        public List<Float> getFrameSize() {

            if (!TextUtils.isEmpty(frame)) {

                // The initial capacity of 4 matches the four values always added below.
                List<Float> fls = new ArrayList<>(4);

                String[] frs = frame.split(",");
                fls.add(Float.valueOf(frs[0]));
                fls.add(Float.valueOf(frs[1]));
                fls.add(Float.valueOf(frs[2]));
                fls.add(Float.valueOf(frs[3]));

                return fls;
            }

            return null;
        }

        public String getImage() {
            return image;
        }

        public void setFrame(String frame) {
            this.frame = frame;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * A custom foreground image given by URL, plus its cap inset kept as unparsed text.
     */
    public static class ForegroundBean implements Serializable {

        private String imageUrl;
        private String capInset;


        public String getCapInset() {
            return capInset;
        }

        public String getImageUrl() {
            return imageUrl;
        }


        public void setCapInset(String capInset) {
            this.capInset = capInset;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }

    /**
     * 水印的渐变色背景
     */
    public static class GradientBackground implements Serializable {

        private String angle;
        private List<String> colors;


        public String getAngle() {
            return angle;
        }

        public List<String> getColors() {
            return colors;
        }

        public void setAngle(String angle) {
            this.angle = angle;
        }

        public void setColors(List<String> colors) {
            this.colors = colors;
        }
    }

    /**
     * Wraps the list of horizontal text rows that hasHorizontalTextElement reads.
     */
    public static class Horizontal implements Serializable {
        private List<TextElement> row;

        public List<TextElement> getRow() {
            return row;
        }

        public void setRow(List<TextElement> row) {
            this.row = row;
        }
    }

    /**
     * Wraps the list of vertical text columns that hasVerticalTextElement reads.
     */
    public static class Vertical implements Serializable {
        private List<TextElement> column;

        public List<TextElement> getColumn() {
            return column;
        }

        public void setColumn(List<TextElement> column) {
            this.column = column;
        }
    }

    /**
     * One row or column of text; the JSON key "textelement" is all lowercase.
     */
    public static class TextElement implements Serializable {


        @SerializedName("textelement")
        private List<TextElementResource> textElement;

        public List<TextElementResource> getTextElement() {
            return textElement;
        }

        /**
         * Null and empty lists both count as empty; the outer has*TextElement checks depend on
         * this for single-entry rows and columns.
         */
        public boolean isEmpty() {
            return textElement == null || textElement.isEmpty();
        }

        public void setTextElement(List<TextElementResource> textElement) {
            this.textElement = textElement;
        }
    }

    /**
     * The style of one text element. Unlike the outer class, fontSize here is a float, and the
     * has* checks read style names, colors and widths instead of "1" flags.
     */
    public static class TextElementResource implements Serializable {
        private String backgroundColor;
        private String category;
        private String fontColor;
        private String fontName;
        private float fontSize;

        private String frame;
        private float kernSpacing;
        private float lineSpacing;
        private float minimumScaleFactor;
        private int numberOfLines;
        private String outerStrokeColor;
        private float outerStrokeWidth;
        private String placeholder;
        private String shadowColor;
        private String shadowOffset;
        private String strikethroughColor;
        private String strikethroughPattern;
        private String strikethroughStyle;
        private String strokeColor;
        private float strokeWidth;
        private String textAlign;
        private GradientColorModel textGradientColor; //字体渐变颜色
        private String underlineColor;
        private String underlinePattern;
        private String underlineStyle;
        private String writingMode;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getCategory() {
            return category;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getFontName() {
            return fontName;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getFrame() {
            return frame;
        }

        /***
         * 返回文本框的大小
         *
         * @return 由frame解析出的4个float数值，缺省为0
         */
        public float[] getFrameArray() {
            // Same parsing as the outer getFrameArray: zeros by default, at most four parts read,
            // and NumberFormatException on a non-numeric part.
            float[] fs = new float[]{0f, 0f, 0f, 0f};
            if (!TextUtils.isEmpty(frame)) {
                String[] frs = frame.split(",");
                for (int i = 0; i < frs.length && i <= 3; i++) {
                    if (i == 0) {
                        fs[i] = Float.valueOf(frs[i]);
                    }
                    if (i == 1) {
                        fs[i] = Float.valueOf(frs[i]);
                    }
                    if (i == 2) {
                        fs[i] = Float.valueOf(frs[i]);
                    }
                    if (i == 3) {
                        fs[i] = Float.valueOf(frs[i]);
                    }
                }
            }
            return fs;
        }

        public float getKernSpacing() {
            return kernSpacing;
        }

        public float getLineSpacing() {
            return lineSpacing;
        }

        public float getMinimumScaleFactor() {
            return minimumScaleFactor;
        }

        public int getNumberOfLines() {
            return numberOfLines;
        }

        public String getOuterStrokeColor() {
            return outerStrokeColor;
        }

        public float getOuterStrokeWidth() {
            return outerStrokeWidth;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getShadowColor() {
            return shadowColor;
        }

        public String getShadowOffset() {
            return shadowOffset;
        }

        /**
         * 获取字体阴影偏移量
         *
         * @return 2个float数值代表阴影偏移的坐标  大小为 2 （[0]:x0, [1]:y0）
         */
        public float[] getShadowOffsetArray() {
            // Same rules as the outer offset parser: "5,7" gives [5,7], a missing y stays 0, and
            // extra parts are ignored.
            float[] fs = new float[]{0f, 0f};
            if (!TextUtils.isEmpty(shadowOffset)) {
                String[] frs = shadowOffset.split(",");
                for (int i = 0; i < frs.length && i <= 1; i++) {
                    if (i == 0) {
                        fs[i] = Float.valueOf(frs[i]);
                    }
                    if (i == 1) {
                        fs[i] = Float.valueOf(frs[i]);
                    }
                }
            }
            return fs;
        }

        public String getStrikethroughColor() {
            return strikethroughColor;
        }

        public String getStrikethroughPattern() {
            return strikethroughPattern;
        }

        public String getStrikethroughStyle() {
            return strikethroughStyle;
        }

        public String getStrokeColor() {
            return strokeColor;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        public String getTextAlign() {
            return textAlign;
        }

        public GradientColorModel getTextGradientColor() {
            return textGradientColor;
        }

        public String getUnderlineColor() {
            return underlineColor;
        }

        public String getUnderlinePattern() {
            return underlinePattern;
        }

        public String getUnderlineStyle() {
            return underlineStyle;
        }

        public String getWritingMode() {
            return writingMode;
        }

        /**
         * 是否有外边框
         */
        public boolean hasOuterStroke() {
            // Decided from the color and width rather than a flag. The color must be non-empty and
            // the width strictly positive: width 0 gives false, while "#000" with width 1.5 gives
            // true.
            return !TextUtils.isEmpty(outerStrokeColor) && outerStrokeWidth > 0;
        }

        /**
         * 是否有删除线
         */
        public boolean hasStrikethrough() {
            // Any value other than the exact "NSUnderlineStyleNone" counts as present, including
            // null, so an element with no strikethroughStyle reports true.
            return !"NSUnderlineStyleNone".equals(strikethroughStyle);
        }

        /**
         * 是否有字体渐变颜色
         */
        public boolean hasTextGradientColor() {
            // Reads the private colors field of GradientColorModel directly, which Java allows
            // because both classes are nested in the same top-level class. A null model, a null
            // list or an empty list each give false.
            return textGradientColor != null && textGradientColor.colors != null && !textGradientColor.colors.isEmpty();
        }

        /**
         * 是否包含下划线
         */
        public boolean hasUnderline() {
            // As with strikethrough, a null or unknown underlineStyle counts as an underline, and
            // only "NSUnderlineStyleNone" rules it out.
            return !"NSUnderlineStyleNone".equals(underlineStyle);
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setFrame(String frame) {
            this.frame = frame;
        }

        public void setKernSpacing(float kernSpacing) {
            this.kernSpacing = kernSpacing;
        }

        public void setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setMinimumScaleFactor(float minimumScaleFactor) {
            this.minimumScaleFactor = minimumScaleFactor;
        }

        public void setNumberOfLines(int numberOfLines) {
            this.numberOfLines = numberOfLines;
        }

        public void setOuterStrokeColor(String outerStrokeColor) {
            this.outerStrokeColor = outerStrokeColor;
        }

        public void setOuterStrokeWidth(float outerStrokeWidth) {
            this.outerStrokeWidth = outerStrokeWidth;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public void setShadowColor(String shadowColor) {
            this.shadowColor = shadowColor;
        }

        public void setShadowOffset(String shadowOffset) {
            this.shadowOffset = shadowOffset;
        }

        public void setStrikethroughColor(String strikethroughColor) {
            this.strikethroughColor = strikethroughColor;
        }

        public void setStrikethroughPattern(String strikethroughPattern) {
            this.strikethroughPattern = strikethroughPattern;
        }

        public void setStrikethroughStyle(String strikethroughStyle) {
            this.strikethroughStyle = strikethroughStyle;
        }

        public void setStrokeColor(String strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }

        public void setTextGradientColor(GradientColorModel textGradientColor) {
            this.textGradientColor = textGradientColor;
        }

        public void setUnderlineColor(String underlineColor) {
            this.underlineColor = underlineColor;
        }

        public void setUnderlinePattern(String underlinePattern) {
            this.underlinePattern = underlinePattern;
        }

        public void setUnderlineStyle(String underlineStyle) {
            this.underlineStyle = underlineStyle;
        }

        public void setWritingMode(String writingMode) {
            this.writingMode = writingMode;
        }
    }

    /**
     * A text gradient: a numeric angle plus the list of color strings that hasTextGradientColor
     * checks.
     */
    public static class GradientColorModel implements Serializable {

        private float angle;
        private List<String> colors;

        public float getAngle() {
            return angle;
        }

        public List<String> getColors() {
            return colors;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public void setColors(List<String> colors) {
            this.colors = colors;
        }
    }


    /**
     * Colors, an image and a frame for a QR code block; the frame uses the same four-part format
     * as Background.
     */
    public static class QRCodeInfo implements Serializable {


        private String borderColor;
        private String frame;
        private String frontImage;
        private String backColor;
        private String frontColor;

        public String getBackColor() {
            return backColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public String getFrame() {
            return frame;
        }

        /**
         * Null for an empty frame; otherwise at least four parts are required, with the same
         * exceptions as Background.getFrameSize for short or non-numeric input.
         */
        public List<Float> getFrameSize() {

            if (!TextUtils.isEmpty(frame)) {

                List<Float> fls = new ArrayList<>(4);

                String[] frs = frame.split(",");
                fls.add(Float.valueOf(frs[0]));
                fls.add(Float.valueOf(frs[1]));
                fls.add(Float.valueOf(frs[2]));
                fls.add(Float.valueOf(frs[3]));

                return fls;
            }

            return null;
        }

        public String getFrontColor() {
            return frontColor;
        }

        public String getFrontImage() {
            return frontImage;
        }


        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public void setFrame(String frame) {
            this.frame = frame;
        }

        public void setFrontColor(String frontColor) {
            this.frontColor = frontColor;
        }

        public void setFrontImage(String frontImage) {
            this.frontImage = frontImage;
        }
    }


    /**
     * One text item placed with the QR code; fontSize stays a String, as in the outer bean.
     */
    public static class QRCodeText implements Serializable {

        private String fontName;
        private String text;
        private String textColor;
        private String fontSize;
        private String frame;
        private String backColor;

        public String getBackColor() {
            return backColor;
        }

        public String getFontName() {
            return fontName;
        }

        public String getFontSize() {
            return fontSize;
        }

        public String getFrame() {
            return frame;
        }

        /**
         * "10,20,120,30" gives [10.0, 20.0, 120.0, 30.0]; an empty frame gives null, and fewer
         * than four parts throws.
         */
        public List<Float> getFrameSize() {

            if (!TextUtils.isEmpty(frame)) {

                List<Float> fls = new ArrayList<>(4);

                String[] frs = frame.split(",");
                fls.add(Float.valueOf(frs[0]));
                fls.add(Float.valueOf(frs[1]));
                fls.add(Float.valueOf(frs[2]));
                fls.add(Float.valueOf(frs[3]));

                return fls;
            }

            return null;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }


        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public void setFrame(String frame) {
            this.frame = frame;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

    }


    /**
     * Settings for the whole resource: content inset, background, effect image and the padding
     * border that getFixPaddingBorder and hasBorder interpret.
     */
    public static class Global implements Serializable {

        private String contentInset;
        /**
         * An int flag read by isLockBackgroundSize, where only the value 1 means locked.
         */
        private int lockBackgroundSize;
        private String backgroundImage;
        private String backgroundColor;
        private String editorBackgroundColor;

        private String effectImage;

        private String paddingStyle;
        private float paddingWidth;
        private String paddingPattern;

        /**
         * A comma-separated list of four padding values, read by getFixPaddingBorder.
         */
        private String paddingBorder;
        private String paddingColor;


        public String getContentInset() {
            return contentInset;
        }

        public int getLockBackgroundSize() {
            return lockBackgroundSize;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getEditorBackgroundColor() {
            return editorBackgroundColor;
        }


        public String getPaddingBorder() {
            return paddingBorder;
        }

        // 按 [0]、[3]、[2]、[1] 的顺序取出4个边距值，非数字时取0
        public List<Integer> getFixPaddingBorder() {
            // A null or empty paddingBorder returns null rather than a list of zeros, so callers
            // must null-check.
            if (TextUtils.isEmpty(paddingBorder)) {
                return null;

            }
            // split drops trailing empty parts, so "1,2,3," has only three parts and returns null
            // below.
            String[] borders = paddingBorder.split(",");
            // At least four parts are needed; any extra parts after the fourth are ignored.
            if (borders.length < 4) {
                return null;
            }
            List<Integer> list = new ArrayList<>();
            // isDigitsOnly rejects signs, decimal points and spaces, so "-5", "2.5" and " 3" each
            // become 0. The isEmpty test is needed because isDigitsOnly("") is true and
            // Integer.valueOf("") would throw. A digit string too large for an int, such as
            // "9999999999", still throws NumberFormatException.
            int left = !TextUtils.isEmpty(borders[0]) && TextUtils.isDigitsOnly(borders[0]) ? Integer.valueOf(borders[0]) : 0;
            int bottom = !TextUtils.isEmpty(borders[3]) && TextUtils.isDigitsOnly(borders[3]) ? Integer.valueOf(borders[3]) : 0;
            int right = !TextUtils.isEmpty(borders[2]) && TextUtils.isDigitsOnly(borders[2]) ? Integer.valueOf(borders[2]) : 0;
            int top = !TextUtils.isEmpty(borders[1]) && TextUtils.isDigitsOnly(borders[1]) ? Integer.valueOf(borders[1]) : 0;
            // For "10,20,30,40" the list is [10, 40, 30, 20].
            list.add(left);
            list.add(bottom);
            list.add(right);
            list.add(top);
            return list;
        }

        public String getPaddingColor() {
            return paddingColor;
        }

        public String getEffectImage() {
            return effectImage;
        }

        public String getPaddingStyle() {
            return paddingStyle;
        }

        public float getPaddingWidth() {
            return paddingWidth;
        }

        public String getPaddingPattern() {
            return paddingPattern;
        }


        /**
         * Both conditions are required: "#fff" with width 0.5 gives true, while width 0 or an
         * empty color gives false.
         */
        public boolean hasBorder() {
            return paddingWidth > 0 &&
                    !TextUtils.isEmpty(paddingColor);
        }


        /**
         * Only the value 1 locks the background size; 0, 2 and the default of an absent key all
         * give false.
         */
        public boolean isLockBackgroundSize() {
            return lockBackgroundSize == 1;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public void setContentInset(String contentInset) {
            this.contentInset = contentInset;
        }

        public void setEditorBackgroundColor(String editorBackgroundColor) {
            this.editorBackgroundColor = editorBackgroundColor;
        }

        public void setEffectImage(String effectImage) {
            this.effectImage = effectImage;
        }

        public void setLockBackgroundSize(int lockBackgroundSize) {
            this.lockBackgroundSize = lockBackgroundSize;
        }

        public void setPaddingBorder(String paddingBorder) {
            this.paddingBorder = paddingBorder;
        }

        public void setPaddingColor(String paddingColor) {
            this.paddingColor = paddingColor;
        }

        public void setPaddingPattern(String paddingPattern) {
            this.paddingPattern = paddingPattern;
        }

        public void setPaddingStyle(String paddingStyle) {
            this.paddingStyle = paddingStyle;
        }

        public void setPaddingWidth(float paddingWidth) {
            this.paddingWidth = paddingWidth;
        }
    }
}
