package com.ixsatix.painter.editor.model.watermark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementParent;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.model.GroupElementModel;

import java.util.ArrayList;
import java.util.List;

public class WatermarkElementUtils {

    private WatermarkElementUtils() {
    }

    /**
     * 修复模板
     * 手动添加 flex 类型的组
     */
    public static void fixTemplateGroupValues(@NonNull GroupElementModel model) {
        // Layout is switched off before the group is rebuilt. Only direct children are checked,
        // and the category match is case-sensitive.
        model.setDisableLayout(true);
        for (BaseElement e : model.getElements()) {
            if (!"H1".equals(e.getCategory())) {
                continue;
            }
            // 移除原来的 h1 元素
            int index = model.removeElement(e, false);
            // 添加 flex 类型的组
            GroupElementModel flexGroup = new GroupElementModel();
            flexGroup.setType("flex");
            flexGroup.setAutoAdaptive(2);
            // The flex group takes over the H1 box and transform. The H1 is then reset to the
            // origin with an identity transform, so it is not offset or rotated twice.
            flexGroup.setLeft(e.getLeft());
            flexGroup.setTop(e.getTop());
            flexGroup.setWidth(e.getWidth());
            flexGroup.setHeight(e.getHeight());
            flexGroup.setTransform(e.getTransform());
            e.setLeft(0);
            e.setTop(0);
            e.setTransform(new ElementTransform());
            flexGroup.addElement(e, 0);
            // 将新的组添加到原来的位置
            model.addElement(flexGroup, index);
            // Only the first H1 is wrapped. The loop stops because the list it iterates was just
            // changed.
            break;
        }
    }

    /**
     * 修正全屏类型水印的宽高和位置
     */
    public static void fixOldFullscreenWatermark(@NonNull WatermarkElementModel current, float repeatWidth, float repeatHeight) {
        // Leaves the element alone when it already covers the repeat area at the origin with an
        // identity transform. Otherwise only the rotation moves into the template; any translation
        // or scale in the old transform is dropped.
        if (!current.isFullscreenWaterType()) {
            return;
        }
        if (FloatUtils.isEqual(current.getLeft(), 0)
                && FloatUtils.isEqual(current.getTop(), 0)
                && FloatUtils.isEqual(current.getWidth(), repeatWidth)
                && FloatUtils.isEqual(current.getHeight(), repeatHeight)
                && current.getTransform().isIdentify()) {
            return;
        }
        current.setLeft(0);
        current.setTop(0);
        current.setWidth(repeatWidth);
        current.setHeight(repeatHeight);

        float rotation = current.getTransform().getRotationDegree();
        current.getFixedTemplate().postRotate(rotation);
        current.setTransform(new ElementTransform());
    }

    /**
     * 应用最新的模板
     *
     * @param current        当前模板元素
     * @param latest         最新的模板元素
     * @param newTitle       新的标题，若不发生变化，可为 null
     * @param contactList    跟随标题变化的信息
     * @param repeatWidth    平铺区域宽度
     * @param repeatHeight   平铺区域高度
     */
    public static void applyGroup(
            @NonNull WatermarkElementModel current,
            @NonNull GroupElementModel latest,
            @Nullable String newTitle,
            @NonNull List<WatermarkContact> contactList,
            float repeatWidth, float repeatHeight) {

        GroupElementModel currentTemplate = current.getFixedTemplate();

        List<GroupElementModel> currentInfoGroupList = getInfoGroupList(currentTemplate);
        List<GroupElementModel> latestInfoGroupList  = getInfoGroupList(latest);
        // With the same number of INFO groups, the existing template is kept and only the title
        // and contacts change.
        if (currentInfoGroupList.size() == latestInfoGroupList.size()) {
            if (newTitle != null) {
                current.setTitle(newTitle);
            }
            current.setContactList(contactList);
            current.layout();
            return;
        }

        // Read before setTemplateV2 and set again after it, so the colour and font settings in
        // effect before the swap are the ones applied.
        WatermarkColorFontInfo colorFontInfo = current.getColorFontInfo();

        //计算一个缩放比例
        float por  = currentTemplate.getWidth() / latest.getWidth();
        latest.onParentScale(por, por);

        //logo 替换
        ImageBoxElementModel logoElement    = getLogoElement(currentTemplate);
        ImageBoxElementModel latestElement = getLogoElement(latest);
        // Keeps the user's logo image when both templates have a LOGO box.
        if (logoElement != null && latestElement != null) {
            latestElement.setUrl(logoElement.getUrl());
        }
        //沿用当前模板的变换
        latest.setTransform(currentTemplate.getTransform().clone());

        current.setTemplateV2(latest);
        if (newTitle != null) {
            current.setTitle(newTitle);
        }
        current.setContactList(contactList);
        current.setLogoHidden(!current.isLogoEnable());
        current.setColorFontInfo(colorFontInfo);

        // After rescaling, text boxes are reset and font sizes refitted before layout.
        for (TextElementModel e : latest.getAllElementsByType(true, TextElementModel.class)) {
            e.resetWidthHeightAndTextRect();
            e.autoAdjustsFontSize();
        }

        current.layout();

        // Fullscreen watermarks fill the repeat area at the origin. Other watermarks are resized
        // about their old centre.
        if (current.isFullscreenWaterType()) {
            current.setWidth(repeatWidth);
            current.setHeight(repeatHeight);
            current.setLeft(0);
            current.setTop(0);
        } else {
            // The centre is taken before the size changes. For example, left 100 and width 200
            // give centre 200; a new width of 300 puts left at 50.
            float centerX = current.getLeft() + current.getWidth() / 2;
            float centerY = current.getTop() + current.getHeight() / 2;
            current.setWidth(latest.getWidth());
            current.setHeight(latest.getHeight());
            current.setLeft(centerX - current.getWidth() / 2f);
            current.setTop(centerY - current.getHeight() / 2f);
        }
    }

    /**
     * 计算全屏水印预览图的大小
     */
    @NonNull
    public static float[] calculateFullScreenPreviewSize(@NonNull WatermarkElementModel element) {
        // The preview is a 3×3 grid: width = 3w + 2·colGap and height = 3h + 2·rowGap. For
        // example, w 100 and colGap 20 give 340. leftIndent is not included.
        int ROW_COUNT = 3;
        int COL_COUNT = 3;

        WatermarkFullscreenInfo info = element.getFullScreenInfo();

        float summaryWaterMarkWidth  = info.getColGap() * (COL_COUNT - 1);
        float summaryWaterMarkHeight = 0;

        float w = element.getFixedTemplate().getWidth();
        float h = element.getFixedTemplate().getHeight();

        summaryWaterMarkWidth += w * COL_COUNT;

        for (int i = 0; i < ROW_COUNT; i++) {
            summaryWaterMarkHeight += h;
            if (i != ROW_COUNT - 1) {
                summaryWaterMarkHeight += info.getRowGap();
            }
        }
        return new float[]{summaryWaterMarkWidth, summaryWaterMarkHeight};
    }

    @Nullable
    public static GroupElementModel convert2TemplateV2(@Nullable GroupElementModel old) {
        if (old == null) {
            return null;
        }
        GroupElementModel oldGroup = old.clone();
        TextElementModel h1Model = getH1TextElement(oldGroup);
        if (h1Model != null) {
            ElementParent h1Parent = h1Model.getParent();
            if (h1Parent instanceof GroupElementModel) {
                GroupElementModel g = (GroupElementModel) h1Parent;
                if (g.isFlexType() && h1Parent.getElements().size() == 1) {
                    g.split(false);
                }
            }
        }
        GroupElementModel g = new GroupElementModel();
        g.setType("group");
        g.setCategory("MAIN");
        g.setWidth(oldGroup.getWidth());
        g.setHeight(oldGroup.getHeight());
        List<GroupElementModel> infoGroupList = getInfoGroupList(oldGroup);
        for (GroupElementModel e : infoGroupList) {
            oldGroup.removeElement(e, false);
            g.addElement(e, -1);
        }
        g.layout();
        oldGroup.addElement(g, -1);
        return oldGroup;
    }

    @NonNull
    public static WatermarkElementModel createElementForPreview(@NonNull WatermarkElementModel original) {
        float max = 800;

        WatermarkElementModel copy = original.clone();
        if (copy.isFullscreenWaterType()) {
            float[] size = calculateFullScreenPreviewSize(copy);
            float width  = size[0];
            float height = size[1];

            float ratio = 1080 / width;

            copy.onParentScale(ratio, ratio);

            copy.setWidth(width * ratio);
            copy.setHeight(height * ratio);

            WatermarkFullscreenInfo fullScreenInfo = copy.getFullScreenInfo();
            fullScreenInfo.setLeft(0);
            fullScreenInfo.setTop(0);
        } else {
            float maxLen = Math.max(copy.getWidth(), copy.getHeight());
            float scale  = max / maxLen;
            copy.onParentScale(scale, scale);
        }
        copy.setTransform(new ElementTransform());
        copy.layout();
        return copy;
    }

    @Nullable
    public static WatermarkSvgElementModel findIconElement(@Nullable GroupElementModel fixedTemplate) {
        if (fixedTemplate == null) return null;

        // Returns the first ICON match in getAllElements order; the category must match exactly.
        List<BaseElement> allElement = fixedTemplate.getAllElements(true);
        for (BaseElement element : allElement) {
            if (element instanceof WatermarkSvgElementModel) {
                if ("ICON".equals(element.getCategory())) {
                    return (WatermarkSvgElementModel) element;
                }
            }
        }
        return null;
    }

    @Nullable
    public static WatermarkTextElementModel findInfoTextElement(@Nullable GroupElementModel fixedTemplate) {
        if (fixedTemplate == null) return null;

        List<BaseElement> allElement = fixedTemplate.getAllElements(true);
        for (BaseElement element : allElement) {
            if (element instanceof WatermarkTextElementModel) {
                if ("B1".equals(element.getCategory())) {
                    return (WatermarkTextElementModel) element;
                }
            }
        }
        return null;
    }

    public static float getDefaultCellLongSize(float width, float height) {
        // A quarter of the shorter side. For example, 1080×1920 gives 270.
        return Math.min(width, height) * 0.25f;
    }

    @NonNull
    public static List<GroupElementModel> getInfoGroupList(@Nullable GroupElementModel fixedTemplate) {
        List<GroupElementModel> data = new ArrayList<>();
        if (fixedTemplate == null)
            return data;

        List<GroupElementModel> groupElementModelList = fixedTemplate.getAllElementsByType(true, GroupElementModel.class);
        for (GroupElementModel e : groupElementModelList) {
            // Unlike the LOGO and ICON lookups, this category match ignores case.
            if ("INFO".equalsIgnoreCase(e.getCategory())) {
                data.add(e);
            }
        }
        return data;
    }

    @Nullable
    public static TextElementModel getH1TextElement(@Nullable GroupElementModel fixedTemplate) {
        if (fixedTemplate == null)
            return null;

        List<BaseElement> elements = fixedTemplate.getAllElements(true);
        for (BaseElement e : elements) {
            if (e instanceof TextElementModel && "H1".equalsIgnoreCase(e.getCategory())) {
                return (TextElementModel) e;
            }
        }
        return null;
    }

    /**
     * Depth-first through nested groups; the first LOGO image box found wins.
     */
    static ImageBoxElementModel getLogoElement(@NonNull GroupElementModel g) {
        List<BaseElement> elements = g.getElements();
        for (BaseElement e : elements) {
            if (e instanceof ImageBoxElementModel && "LOGO".equals(e.getCategory())) {
                return (ImageBoxElementModel) e;
            }
            if (e instanceof GroupElementModel) {
                ImageBoxElementModel l = getLogoElement((GroupElementModel) e);
                if (l != null)
                    return l;
            }
        }
        return null;
    }


}
