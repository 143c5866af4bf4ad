package com.ixsatix.painter.editor.model.watermark;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.gdcanvasview.text.TextContent;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementParent;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.ElementView;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.text.helper.RichTextHelper;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.renderer.WatermarkRenderer2;
import com.ixsatix.painter.editor.util.ElementSizeHelper;
import com.ixsatix.painter.editor.util.WatermarkIconUtils;
import com.ixsatix.painter.editor.view.watermark.WatermarkView2;

import org.greenrobot.eventbus.EventBus;
import com.ixsatix.painter.core.utils.ElementParentUtils;
import com.ixsatix.painter.editor.util.UrlUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 水印元素的数据结构
 */

public class WatermarkElementModel extends BaseElement implements ElementParent {

    public static final String TYPE = "watermark";

    /*-- 分类 --*/
    public static final String LOGO_CATEGORY = "LOGO";

    static final String ICON_CATEGORY = "ICON";

    static final String INFO_GROUP_CATEGORY = "INFO";

    static final String MAIN_CATEGORY = "MAIN";

    static final String INFO_TEXT_CATEGORY = "B1";

    static final String TITLE_TEXT_CATEGORY = "H1";

    /* 全屏铺-默认格子大小比例 */
    public static final float FULL_SCREEN_CELL_INIT_SIZE_RATIO = 0.25f;
    public static final float FULL_SCREEN_CELL_MIN_SIZE_RATIO = 0.2f;
    public static final float FULL_SCREEN_CELL_MAX_SIZE_RATIO = 3f;
    public static final float FULL_SCREEN_CELL_100_PERCENT_SIZE_RATIO = 0.25f;

    public static final float FULLSCREEN_DEFAULT_OPACITY = 0.6f;

    public static final float SINGLE_DEFAULT_OPACITY = 1F;

    /**
     * 水印类型-控制水印在渲染和旋转时的行为
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WaterType {
        /* 单个；随着画布移动旋转 */
        int SINGLE = 0;

        /* 全屏铺 */
        int FULL_SCREEN = 1;
    }

    /**
     * 当前水印类型 -> 数据结构
     */
    @WaterType
    private int waterType;

    /**
     * 当前分组原始模板数据 -> 点缀在水印上的子图层和水印的关系数据
     */
    private GroupElementModel template;

    /**
     * 当前分组原始模板
     * 从 template 转化过来
     */
    private GroupElementModel templateV2;

    private WatermarkLogoInfo logo;

    /**
     * 是否是自定义水印模板
     */
    private boolean isCustom;

    /**
     * 全屏铺信息
     */
    private WatermarkFullscreenInfo fullScreenInfo;

    /**
     * cell信息: 记录单个水印的位置信息
     */
    private float cellLeft;
    private float cellTop;
    private float cellWidth;
    private float cellHeight;

    /**
     * New watermarks start resizable, rotatable, draggable and editable, with TYPE set.
     */
    public WatermarkElementModel() {
        setResizable(true);
        setRotatable(true);
        setDragable(true);
        setEditable(true);
        setType(TYPE);
    }

    @Override
    public void layout() {
        getFixedTemplate().layout();
    }

    /**
     * 内部支持元素的添加操作
     */
    @Override
    public int addElement(@Nullable BaseElement element, int index) {
        return getFixedTemplate().addElement(element, index);
    }

    @Override
    public int removeElement(@Nullable BaseElement baseElement, boolean deep) {
        return getFixedTemplate().removeElement(baseElement, deep);
    }

    /**
     * 水印是否可以添加 logo
     */
    public boolean canAddLogo() {
        // Without logo info a logo can never be added.
        if (getLogo() == null) {
            return false;
        }

        return getLogo().canAddLogo();
    }

    /**
     * The cell rectangle is always zeroed. Fullscreen info is kept only while the watermark is of
     * fullscreen type.
     */
    public void clearCellInfo() {
        // 非全屏铺水印不保留全屏铺信息
        if (!isFullscreenWaterType()) {
            setFullScreenInfo(null);
        }
        setCellLeft(0f);
        setCellTop(0f);
        setCellWidth(0f);
        setCellHeight(0f);
    }

    @Override
    @NonNull
    public ElementView createElementView(@NonNull ViewGroup parent) {
        WatermarkView2 view = new WatermarkView2(parent.getContext());
        view.setElement(this);
        view.setLayoutParams(createElementViewLayoutParams());
        return view;
    }

    @Override
    @NonNull
    public ElementRenderer createRenderer() {
        return new WatermarkRenderer2();
    }

    /**
     * Everything is rescaled only when the base class reports that this element was scaled. The
     * cell rectangle and fullscreen info scale per axis, so a non-uniform parent scale stays
     * consistent.
     */
    @Override
    public boolean onParentScale(float scaleX, float scaleY) {
        boolean isScaled = super.onParentScale(scaleX, scaleY);
        if (isScaled) {
            // 水印的内部元素跟随水印进行缩放
            getFixedTemplate().onParentScale(scaleX, scaleY);
            setCellLeft(getCellLeft() * scaleX);
            setCellTop(getCellTop() * scaleY);
            setCellWidth(getCellWidth() * scaleX);
            setCellHeight(getCellHeight() * scaleY);
            scaleFullscreenInfo(scaleX, scaleY);
        }
        return isScaled;
    }

    @Override
    public boolean canConsumeScaleEvent() {
        if (isFullscreenWaterType()) {
            // 全屏铺水印树形缩放参数
            return true;
        }
        return super.canConsumeScaleEvent();
    }

    /**
     * In fullscreen mode the gesture scales the tiled cell, not the element. Returning 1 tells the
     * caller the element's own size did not change.
     */
    @Override
    public float onScale(float scale, float dx, float dy, boolean dispatchDirtyDataEvent) {
        if (isFullscreenWaterType()) {
            // 全屏铺水印树形缩放参数保存
            scaleFullscreenCell(scale, true);
            return 1;
        }

        // Single mode passes the scale actually applied by the base class on to the template, so
        // children match even if the base class limited it.
        float scaled = super.onScale(scale, dx, dy, dispatchDirtyDataEvent);
        // 水印的内部元素跟随水印进行缩放
        getFixedTemplate().onParentScale(scaled, scaled);
        return scaled;
    }

    /**
     * A fullscreen watermark ignores rotation; only single watermarks rotate.
     */
    @Override
    public void onRotate(float deltaAngle, boolean dispatchDirtyDataEvent) {
        if (!isFullscreenWaterType()) {
            super.onRotate(deltaAngle, dispatchDirtyDataEvent);
        }
    }

    /**
     * Single mode moves the element itself. Fullscreen mode only shifts the tiling origin and
     * needs fullscreen info to be present.
     */
    @Override
    public void onTranslate(float dx, float dy, float currentX, float currentY, float x, float y, boolean dispatchDirtyDataEvent) {
        if (!isFullscreenWaterType()) {
            super.onTranslate(dx, dy, currentX, currentY, x, y, dispatchDirtyDataEvent);
            return;
        }
        WatermarkFullscreenInfo fullscreenInfo = getFullScreenInfo();

        // Gesture deltas are divided by the global scale to get model units. Example: at global
        // scale 2, a 10 px drag moves the grid by 5.
        dx /= getGlobalScale();
        dy /= getGlobalScale();

        fullscreenInfo.setLeft(dx + fullscreenInfo.getLeft());
        fullscreenInfo.setTop(dy + fullscreenInfo.getTop());

        if (dispatchDirtyDataEvent) {
            setGestureType(GestureType.TRANSLATE);
        }
        this.notifyOnUpdate();

    }

    public void scaleFullscreenCell(float scale) {
        scaleFullscreenCell(scale, false);
    }

    /**
     * Clamps a proposed scale so the template's longest side stays between 0.2 and 3 times a
     * default cell. The default cell is 0.25 of the element's shorter side. These literals equal
     * FULL_SCREEN_CELL_INIT/MIN/MAX_SIZE_RATIO, so keep both in step. Example: 1000x800 gives a
     * default of 200, min 40 and max 600. A longest side of 100 at scale 0.3 would be 30, so the
     * scale becomes 0.4. A template of zero width and height makes the division yield Infinity or
     * NaN.
     */
    private float fixFullscreenCellScale(float scale) {
        float canvasWidth = getWidth();
        float canvasHeight = getHeight();
        float defaultSize = Math.min(canvasWidth, canvasHeight) * 0.25f;
        float minSize = defaultSize * 0.2f;
        float maxSize = defaultSize * 3f;

        // 计算格子最大的边对应的缩放倍数
        BaseElement fixedTemplate = getFixedTemplate();
        float maxCellSize = Math.max(fixedTemplate.getWidth(), fixedTemplate.getHeight());
        float scalingSize = maxCellSize * scale;
        if (scalingSize < minSize) {
            scale = minSize / maxCellSize;
        } else if (scalingSize > maxSize) {
            scale = maxSize / maxCellSize;
        }
        return scale;
    }

    /**
     * Fullscreen zoom: the tiling is rescaled in place and the element's own bounds stay
     * unchanged. The clamped scale is applied to the template tree, the indent and both gaps. The
     * grid origin is then moved so the canvas centre stays put. Example: width 1000 (half 500),
     * left 100, scale 2 gives 100*2 + 500*(1-2) = -300, so the point 400 left of centre is now 800
     * left of it.
     */
    private void scaleFullscreenCell(float scale, boolean dispatchDirtyDataEvent) {
        scale = fixFullscreenCellScale(scale);
        // 内部格子元素树形缩放
        BaseElement fixedTemplate = getFixedTemplate();
        fixedTemplate.onParentScale(scale, scale);

        // Expects fullscreen info to be present. This path is only reached for the fullscreen
        // type.
        WatermarkFullscreenInfo fullscreenInfo = getFullScreenInfo();
        fullscreenInfo.setLeftIndent(fullscreenInfo.getLeftIndent() * scale);
        fullscreenInfo.setRowGap(fullscreenInfo.getRowGap() * scale);
        fullscreenInfo.setColGap(fullscreenInfo.getColGap() * scale);

        float halfWidth = getWidth() / 2f;
        float halfHeight = getHeight() / 2f;

        // The top edge is handled the same way about halfHeight, so the zoom pivots on the
        // element's centre rather than the grid origin.
        fullscreenInfo.setLeft(fullscreenInfo.getLeft() * scale + halfWidth * (1 - scale));
        fullscreenInfo.setTop(fullscreenInfo.getTop() * scale + halfHeight * (1 - scale));

        // The gesture type and the WatermarkScaleEvent are only produced for the gesture path. The
        // public overload passes false, so it updates silently. The event is posted after
        // notifyOnUpdate, so listeners see the updated state.
        if (dispatchDirtyDataEvent) {
            setGestureType(GestureType.SCALE);
        }
        this.notifyOnUpdate();
        if (dispatchDirtyDataEvent) {
            EventBus.getDefault().post(new WatermarkScaleEvent(this));
        }
    }

    /**
     * Horizontal values (left, indent, column gap) use scaleX; vertical values (top, row gap) use
     * scaleY. Missing fullscreen info is skipped.
     */
    private void scaleFullscreenInfo(float scaleX, float scaleY) {
        WatermarkFullscreenInfo fullscreenInfo = getFullScreenInfo();
        if (fullscreenInfo != null) {
            fullscreenInfo.setLeft(fullscreenInfo.getLeft() * scaleX);
            fullscreenInfo.setTop(fullscreenInfo.getTop() * scaleY);
            fullscreenInfo.setLeftIndent(fullscreenInfo.getLeftIndent() * scaleX);
            fullscreenInfo.setColGap(fullscreenInfo.getColGap() * scaleX);
            fullscreenInfo.setRowGap(fullscreenInfo.getRowGap() * scaleY);
        }
    }

    @NonNull
    public List<ImageBoxElementModel> getAllImageBoxElements() {
        return getAllElementsByType(true, ImageBoxElementModel.class);
    }

    @Override
    @NonNull
    public List<BaseElement> getAllElements(boolean fatMood) {
        return getFixedTemplate().getAllElements(fatMood);
    }

    @Override
    @NonNull
    public <T> List<T> getAllElementsByType(boolean fatMood, Class<T> clazz) {
        return getFixedTemplate().getAllElementsByType(fatMood, clazz);
    }

    @NonNull
    public List<WatermarkTextElementModel> getAllWatermarkTextElements() {
        return getAllElementsByType(true, WatermarkTextElementModel.class);
    }

    @NonNull
    public List<WatermarkImageElementModel> getAllWatermarkImageElements() {
        return getAllElementsByType(true, WatermarkImageElementModel.class);
    }

    @NonNull
    private List<WatermarkSvgElementModel> getAllWatermarkSvgElements() {
        return getAllElementsByType(true, WatermarkSvgElementModel.class);
    }

    @Override
    @NonNull
    public List<BaseElement> getElements() {
        // 水印的 element 是复用 template 或者 templateV2 的 element
        return getFixedTemplate().getElements();
    }

    /**
     * 水印的类型
     */
    @Override
    public String getType() {
        // A missing stored type falls back to TYPE.
        String type = super.getType();
        if (type == null) {
            type = TYPE;
        }
        return type;
    }

    /**
     * The order matters. The raw template is fixed and parented first. Fullscreen info is then
     * fixed against it. Only then is templateV2 derived from the fixed template, and only if none
     * was loaded.
     */
    @Override
    public void fixValues() {
        super.fixValues();

        WatermarkElementUtils.fixTemplateGroupValues(template);
        ElementParentUtils.bindToParent(this, template);

        WatermarkFullscreenInfo fullscreenInfo = getFullScreenInfo();
        if (fullscreenInfo != null) {
            fullscreenInfo.fixValues(template);
        }

        if (template != null && templateV2 == null) {
            setTemplateV2(WatermarkElementUtils.convert2TemplateV2(template));
        }

        // 水印内部元素的 layout 操作被禁用
        if (templateV2 != null) {
            templateV2.setDisableLayout(true);
        }

        ElementParentUtils.bindToParent(this, templateV2);
    }

    /**
     * 更新水印内信息
     *
     */
    void setContactList(@NonNull List<WatermarkContact> contactList) {
        List<GroupElementModel> infoGroupList = WatermarkElementUtils.getInfoGroupList(getFixedTemplate());

        for (int i = 0; i < infoGroupList.size(); i++) {
            GroupElementModel infoGroup = infoGroupList.get(i);

            if (i >= contactList.size()) {
                infoGroup.setHidden(true);
                continue;
            }

            infoGroup.setHidden(false);

            WatermarkContact contact = contactList.get(i);
            String contactType = contact.type;
            boolean textType = contact.isTextType();

            WatermarkSvgElementModel iconElement = WatermarkElementUtils.findIconElement(infoGroup);
            WatermarkTextElementModel textElement = WatermarkElementUtils.findInfoTextElement(infoGroup);

            if (iconElement != null) {
                if (textType) {
                    infoGroup.removeElement(iconElement, true);
                } else {
                    iconElement.setIconType(contactType);
                    iconElement.setUrl(WatermarkIconUtils.getIconUrl(contactType));
                }
            } else if (!textType) {
                // 如果模板里没有旧的icon了，但新的信息项目需要显示某个icon，重新创建这个icon
                WatermarkSvgElementModel newIconElement = new WatermarkSvgElementModel();
                newIconElement.setWidth(infoGroup.getHeight());
                newIconElement.setHeight(infoGroup.getHeight());
                newIconElement.setIconType(contactType);
                newIconElement.setType("svg");
                newIconElement.setCategory(ICON_CATEGORY);
                newIconElement.setUrl(WatermarkIconUtils.getIconUrl(contactType));
                newIconElement.setColor(textElement.getColor());
                newIconElement.setColorChange(textElement.isColorChange());
                infoGroup.addElement(newIconElement, 0);
            }
            if (textElement != null) {
                textElement.setPlaceholder(contact.placeholder);
                // An empty placeholder text falls back to the placeholder itself. Rich text runs
                // get the same content so they do not keep the old text.
                String realContent = StringUtils.isEmpty(contact.placeholdertext) ? contact.placeholder : contact.placeholdertext;
                textElement.setContent(realContent);
                if (textElement.hasRichText()) {
                    List<TextContent> contents = textElement.getContents();
                    for (TextContent textContent : contents) {
                        textContent.setContent(realContent);
                    }
                }
                // Size is recomputed before the font auto-fit, so the fit works on the new
                // content.
                textElement.resetWidthHeightAndTextRect();
                textElement.autoAdjustsFontSize();
            }
        }
    }

    public void setWaterType(int waterType) {
        this.waterType = waterType;
    }

    public void setTemplate(GroupElementModel template) {
        this.template = template;
    }

    public void setFullScreenInfo(WatermarkFullscreenInfo fullScreenInfo) {
        this.fullScreenInfo = fullScreenInfo;
    }

    public void setCellLeft(float cellLeft) {
        this.cellLeft = cellLeft;
    }

    public void setCellTop(float cellTop) {
        this.cellTop = cellTop;
    }

    public void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

    public int getWaterType() {
        return waterType;
    }

    @Nullable
    @Override
    protected float[] fixSize(float width, float height) {
        return ElementSizeHelper.fixSize(width, height, getGlobalScale());
    }

    /**
     * 更新水印内文字颜色
     */
    public void setColor(@NonNull String color) {
        List<WatermarkTextElementModel> textElements = getAllWatermarkTextElements();
        for (WatermarkTextElementModel textElement : textElements) {
            if (textElement.isColorChange()) {
                textElement.setColor(color);
                RichTextHelper.applyColor(textElement, color);
            }
        }

        List<WatermarkSvgElementModel> svgElements = getAllWatermarkSvgElements();
        for (WatermarkSvgElementModel svgElement : svgElements) {
            if (svgElement.isColorChange()) {
                svgElement.setColor(color);
            }
        }

        // For custom watermarks the colour-change flag on every image is set permanently before
        // the check. Later colour updates then keep recolouring them too.
        List<WatermarkImageElementModel> imageElements = getAllWatermarkImageElements();
        for (WatermarkImageElementModel imageElement : imageElements) {
            // 自定义水印的图片强制跟随换色
            if (isCustom()) {
                imageElement.setColorChange(true);
            }

            if (imageElement.isColorChange()) {
                imageElement.setColor(color);
            }
        }
    }

    public void setColorFontInfo(@NonNull WatermarkColorFontInfo colorFontInfo) {
        TextElementModel titleTextElement = WatermarkElementUtils.getH1TextElement(getFixedTemplate());
        String titleColor = colorFontInfo.getTitleColor();
        String titleFont = colorFontInfo.getTitleFont();

        // The title colour is applied only to a watermark text element marked for colour change.
        // The title font applies to any title text element.
        if (titleTextElement != null) {
            if (titleColor != null) {
                if (titleTextElement instanceof WatermarkTextElementModel) {
                    // 标题的文字颜色如果是不是换色，不进行颜色的替换
                    if (((WatermarkTextElementModel) titleTextElement).isColorChange()) {
                        titleTextElement.setColor(titleColor);
                    }
                }
            }

            if (titleFont != null) {
                titleTextElement.setFontFamily(titleFont);
            }
        }

        List<GroupElementModel> infoGroupList = getInfoGroupList();

        List<WatermarkSvgElementModel> svgElements = new ArrayList<>();
        List<WatermarkTextElementModel> infoTextElements = new ArrayList<>();

        for (GroupElementModel infoGroup : infoGroupList) {
            WatermarkSvgElementModel iconElement = WatermarkElementUtils.findIconElement(infoGroup);
            if (iconElement != null) {
                svgElements.add(iconElement);
            }
            WatermarkTextElementModel infoTextElement = WatermarkElementUtils.findInfoTextElement(infoGroup);
            if (infoTextElement != null) {
                infoTextElements.add(infoTextElement);
            }
        }

        // From here on titleColor holds the info colour when one is given. The icon fallback below
        // therefore prefers the info colour over the title colour.
        String infoTextColor = colorFontInfo.getInfoTextColor();
        // 如果文字颜色存在，使用信息文字颜色；如果不存在，使用标题颜色
        if (!TextUtils.isEmpty(infoTextColor)) {
            titleColor = infoTextColor;
        }
        for (WatermarkTextElementModel infoTextElement : infoTextElements) {
            if (titleColor != null && infoTextElement.isColorChange()) {
                infoTextElement.setColor(titleColor);
            }
            String infoTextFont = colorFontInfo.getInfoTextFont();
            if (infoTextFont != null) {
                infoTextElement.setFontFamily(infoTextFont);
            }
        }

        // 没有图标颜色时使用文字颜色
        Object iconColors = colorFontInfo.getIconColors();
        if (iconColors == null) {
            iconColors = new ArrayList<String>();
            if (!TextUtils.isEmpty(titleColor)) {
                ((ArrayList<String>) iconColors).add(titleColor);
            }
        }

        for (WatermarkSvgElementModel element : svgElements) {
            if (element.isColorChange()) {
                element.setColors(iconColors);
            }
        }

        List<WatermarkImageElementModel> imageElements = getAllWatermarkImageElements();
        String imageColor = colorFontInfo.getImageColor();
        if (imageColor != null) {
            for (WatermarkImageElementModel imageElement : imageElements) {
                if (imageElement.isColorChange()) {
                    imageElement.setColor(imageColor);
                }
            }
        }
    }

    /**
     * Reads back the current styling from the first info text, first icon and first image. Any
     * part that is absent is left null.
     */
    @NonNull
    public WatermarkColorFontInfo getColorFontInfo() {
        String titleColor = null, titleFont = null;
        TextElementModel titleTextElement = WatermarkElementUtils.getH1TextElement(getFixedTemplate());
        if (titleTextElement != null) {
            titleColor = titleTextElement.getColor();
            titleFont = titleTextElement.getFontFamily();
        }
        String infoTextColor = null, infoTextFont = null;
        List<GroupElementModel> infoGroupList = getInfoGroupList();
        List<WatermarkSvgElementModel> iconList = new ArrayList<>();
        List<TextElementModel> textElementList = new ArrayList<>();

        for (GroupElementModel infoGroup : infoGroupList) {
            WatermarkSvgElementModel iconElement = WatermarkElementUtils.findIconElement(infoGroup);
            if (iconElement != null) {
                iconList.add(iconElement);
            }
            WatermarkTextElementModel infoTextElement = WatermarkElementUtils.findInfoTextElement(infoGroup);
            if (infoTextElement != null) {
                textElementList.add(infoTextElement);
            }
        }

        if (textElementList.size() != 0) {
            WatermarkTextElementModel infoTextElement = (WatermarkTextElementModel) textElementList.get(0);
            if (infoTextElement != null) {
                infoTextColor = infoTextElement.getColor();
                infoTextFont = infoTextElement.getFontFamily();
            }
        }

        Object iconColors = null;
        if (iconList.size() != 0) {
            WatermarkSvgElementModel element = iconList.get(0);
            iconColors = element.getColors();
        }

        String imageColor = null;
        List<WatermarkImageElementModel> imageElements = getAllWatermarkImageElements();
        if (imageElements.size() != 0) {
            WatermarkImageElementModel element = imageElements.get(0);
            imageColor = element.getColor();
        }

        return new WatermarkColorFontInfo(
                titleColor,
                titleFont,
                infoTextColor,
                infoTextFont,
                iconColors,
                imageColor);
    }

    /**
     * 获取水印内所有联系方式
     */
    @NonNull
    public List<GroupElementModel> getInfoGroupList() {
        return WatermarkElementUtils.getInfoGroupList(getFixedTemplate());
    }

    /**
     * 水印：更新标题
     */
    @Override
    public void setTitle(@Nullable String title) {
        TextElementModel textElement = WatermarkElementUtils.getH1TextElement(getFixedTemplate());
        if (textElement != null) {
            textElement.setContent(title);
            if (textElement.hasRichText()) {
                List<TextContent> contents = textElement.getContents();
                for (TextContent textContent : contents) {
                    textContent.setContent(title);
                }
            }
            textElement.resetWidthHeightAndTextRect();
            textElement.autoAdjustsFontSize();
        }
    }

    public void setTextFontFamily(String font) {
        List<WatermarkTextElementModel> watermarkTextElements = getAllWatermarkTextElements();

        for (TextElementModel textElement : watermarkTextElements) {
            textElement.setFontFamily(font);

            if (textElement.hasRichText()) {
                RichTextHelper.applyFontFamily(textElement, null);
            }
            textElement.resetWidthHeightAndTextRect();
            textElement.autoAdjustsFontSize();
        }
    }

    @Nullable
    public TextElementModel getInfoTextElementByPosition(int position) {
        List<GroupElementModel> infoGroups = getInfoGroupList();
        if (position < 0 || position > infoGroups.size() - 1) {
            return null;
        }

        GroupElementModel infoGroup = infoGroups.get(position);

        return WatermarkElementUtils.findInfoTextElement(infoGroup);
    }

    public float getTemplateLongSize() {
        return Math.max(getFixedTemplate().getWidth(), getFixedTemplate().getHeight());
    }

    @NonNull
    public List<WatermarkTextElementModel> getAllInputTextElements() {
        List<WatermarkTextElementModel> elements = new ArrayList<>();
        List<GroupElementModel> infos = getInfoGroupList();

        for (GroupElementModel info : infos) {
            WatermarkTextElementModel textElement = WatermarkElementUtils.findInfoTextElement(info);
            if (textElement != null) {
                elements.add(textElement);
            }
        }

        return elements;
    }

    /**
     * Prefers the H1 title and falls back to the first info text.
     */
    @Nullable
    public TextElementModel getPrimaryTextElementInWatermark() {
        TextElementModel textElement = WatermarkElementUtils.getH1TextElement(getFixedTemplate());
        if (textElement != null) {
            return textElement;
        }

        return getInfoTextElementByPosition(0);
    }

    /**
     * The order here is the reverse: first info text, then the H1 title.
     */
    @Nullable
    public String getTextColor() {
        TextElementModel textElement = getInfoTextElementByPosition(0);
        if (textElement != null) {
            return textElement.getColor();
        }
        textElement = WatermarkElementUtils.getH1TextElement(getFixedTemplate());
        if (textElement != null) {
            return textElement.getColor();
        }
        return null;
    }

    /**
     * templateV2 wins whenever present. Layout, child add/remove, element queries, colour and text
     * updates all act on this one tree. Both templates may be null, and only some callers check
     * for that.
     */
    public GroupElementModel getFixedTemplate() {
        return templateV2 != null ? templateV2 : template;
    }

    public boolean isFullscreenWaterType() {
        return getWaterType() == WaterType.FULL_SCREEN;
    }

    public float getCellLeft() {
        return cellLeft;
    }

    public float getCellTop() {
        return cellTop;
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public WatermarkFullscreenInfo getFullScreenInfo() {
        return fullScreenInfo;
    }

    public GroupElementModel getTemplate() {
        return template;
    }

    public GroupElementModel getTemplateV2() {
        return templateV2;
    }

    public void setTemplateV2(GroupElementModel templateV2) {
        this.templateV2 = templateV2;
    }

    public WatermarkLogoInfo getLogo() {
        return logo;
    }

    public void setLogo(WatermarkLogoInfo logo) {
        this.logo = logo;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    /**
     * 是否能显示水印按钮
     */
    @Override
    public boolean canShowWatermark() {
        return true;
    }

    /**
     * Always reports a change, so every state comparison treats a watermark as modified.
     */
    @Override
    public boolean areContentDifferent(StateChangeable newItem) {
        return true;
    }

    @Override
    public boolean checkNeedGenerateImageUrl() {
        return true;
    }

    /**
     * Both the raw and the derived template are scanned, plus the logo's current and default URLs.
     * Only local paths are collected.
     */
    @Override
    @NonNull
    public Set<String> getLocalImagePaths() {
        Set<String> localImagePaths = super.getLocalImagePaths();

        GroupElementModel template = getTemplate();
        if (template != null) {
            localImagePaths.addAll(template.getLocalImagePaths());
        }

        GroupElementModel templateV2 = getTemplateV2();
        if (templateV2 != null) {
            localImagePaths.addAll(templateV2.getLocalImagePaths());
        }

        WatermarkLogoInfo logo = getLogo();
        if (logo != null) {
            String logoUrl = logo.getUrl();
            if (UrlUtils.isLocalPath(logoUrl)) {
                localImagePaths.add(logoUrl);
            }
            String defaultUrl = logo.getDefaultUrl();
            if (UrlUtils.isLocalPath(defaultUrl)) {
                localImagePaths.add(defaultUrl);
            }
        }

        return localImagePaths;
    }

    @Override
    public void replaceLocalImagePathWithRemoteUrl(@NonNull Map<String, String> localImagePathMap) {
        super.replaceLocalImagePathWithRemoteUrl(localImagePathMap);

        GroupElementModel template = getTemplate();
        if (template != null) {
            template.replaceLocalImagePathWithRemoteUrl(localImagePathMap);
        }

        GroupElementModel templateV2 = getTemplateV2();
        if (templateV2 != null) {
            templateV2.replaceLocalImagePathWithRemoteUrl(localImagePathMap);
        }

        WatermarkLogoInfo logo = getLogo();
        if (logo != null) {
            String logoUrl = logo.getUrl();
            if (UrlUtils.isLocalPath(logoUrl)) {
                String remoteUrl = localImagePathMap.get(logoUrl);
                if (remoteUrl != null) {
                    logo.setUrl(remoteUrl);
                }
            }
            String defaultUrl = logo.getDefaultUrl();
            if (UrlUtils.isLocalPath(defaultUrl)) {
                String remoteUrl = localImagePathMap.get(defaultUrl);
                if (remoteUrl != null) {
                    logo.setDefaultUrl(remoteUrl);
                }
            }
        }
    }

    /**
     * Children come from the active template via getElements.
     */
    @Override
    @NonNull
    public Set<String> getRemoteUrls() {
        Set<String> remoteUrls = super.getRemoteUrls();
        List<BaseElement> elements = getElements();
        for (BaseElement element : elements) {
            remoteUrls.addAll(element.getRemoteUrls());
        }
        return remoteUrls;
    }

    /**
     * Only the active template is rewritten here; logo URLs are replaced only when they are
     * remote.
     */
    @Override
    public void replaceRemoteUrlWithLocalPath(@NonNull Map<String, String> remoteUrlMap) {
        super.replaceRemoteUrlWithLocalPath(remoteUrlMap);

        BaseElement fixedTemplate = getFixedTemplate();
        if (fixedTemplate != null) {
            fixedTemplate.replaceRemoteUrlWithLocalPath(remoteUrlMap);
        }

        WatermarkLogoInfo logo = getLogo();
        if (logo != null) {
            String logoUrl = logo.getUrl();
            if (UrlUtils.isRemoteUrl(logoUrl)) {
                String remoteUrl = remoteUrlMap.get(logoUrl);
                if (remoteUrl != null) {
                    logo.setUrl(remoteUrl);
                }
            }
            String defaultUrl = logo.getDefaultUrl();
            if (UrlUtils.isRemoteUrl(defaultUrl)) {
                String remoteUrl = remoteUrlMap.get(defaultUrl);
                if (remoteUrl != null) {
                    logo.setDefaultUrl(remoteUrl);
                }
            }
        }
    }

    @Override
    public void resetIdentify() {
        super.resetIdentify();

        if (template != null) {
            template.resetIdentify();
        }
        if (templateV2 != null) {
            templateV2.resetIdentify();
        }
    }

    /**
     * The fullscreen info, both templates and the logo are cloned. Each cloned template is
     * reparented to the new element, so edits on the copy leave the source untouched.
     */
    @NonNull
    @Override
    public WatermarkElementModel clone() {
        WatermarkElementModel elementModel = (WatermarkElementModel) super.clone();

        WatermarkFullscreenInfo fullScreenInfo = this.fullScreenInfo;
        if (fullScreenInfo != null) {
            elementModel.fullScreenInfo = fullScreenInfo.clone();
        }

        GroupElementModel template = this.template;
        if (template != null) {
            elementModel.template = template.clone();
            elementModel.template.setParent(elementModel);
        }

        GroupElementModel templateV2 = this.templateV2;
        if (templateV2 != null) {
            elementModel.templateV2 = templateV2.clone();
            elementModel.templateV2.setParent(elementModel);
        }

        WatermarkLogoInfo logo = this.logo;
        if (logo != null) {
            elementModel.logo = logo.clone();
        }

        return elementModel;
    }

    /**
     * The URL goes both to the logo info and to the logo image box, if each exists.
     */
    public void setLogoUrl(@Nullable String url) {
        WatermarkLogoInfo logo = this.getLogo();

        if (logo != null) {
            logo.setUrl(url);
        }

        ImageBoxElementModel logoElement = getLogoElement();
        if (logoElement != null) {
            logoElement.setUrl(url);
        }
    }

    public boolean isLogoEnable() {
        WatermarkLogoInfo logoInfo = this.getLogo();
        return logoInfo != null && logoInfo.isEnable();
    }

    @Nullable
    public ImageBoxElementModel getLogoElement() {
        GroupElementModel fixedTemplate = getFixedTemplate();
        return WatermarkElementUtils.getLogoElement(fixedTemplate);
    }

    /**
     * Hiding the logo also moves each watermark group to its relation's default offset. Showing it
     * restores the normal offset. Groups without a relation keep their place.
     */
    public void setLogoHidden(boolean isHidden) {
        WatermarkLogoInfo logo = this.getLogo();
        if (logo != null) {
            logo.setEnable(!isHidden);
        }
        BaseElement logoElement = getLogoElement();
        if (logoElement != null) {
            logoElement.setHidden(isHidden);
        }
        List<BaseElement> elements = getElements();
        for (BaseElement element : elements) {
            if (element instanceof WatermarkGroupElementModel) {
                WatermarkGroupElementModel watermarkGroup = (WatermarkGroupElementModel) element;
                WatermarkGroupElementModel.Relation relation = watermarkGroup.getRelation();
                if (relation != null) {
                    WatermarkGroupElementModel.Relation.Offset offset = isHidden ? relation.getDefaultOffset() : relation.getOffset();
                    watermarkGroup.setLeft(offset.getLeft());
                    watermarkGroup.setTop(offset.getTop());
                    watermarkGroup.setWidth(offset.getWidth());
                    watermarkGroup.setHeight(offset.getHeight());
                }
            }
        }
    }
}
