/*
 * Holds the serializable content of one image edit: document settings in Global, raw layouts, and
 * the PainterInfo pages built from them. convertLayouts2PainterInfoList turns layouts into pages
 * and then drops the layouts, so a model normally carries one form or the other. A single
 * painterInfo may also be set, and getPainterInfoList folds it into an empty page list when the
 * list is read. Global, CutGuide and Grid describe zoom, dpi, unit and an optional crop grid,
 * which isCropGridTemplate and getCropGridNum read. clone rebuilds the global settings, layouts
 * and pages as new objects, so the copy's layouts and pages can be edited apart from the source.
 */
package com.ixsatix.module.ttxs.imageedit.bean.record;

import androidx.annotation.NonNull;

import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil;
import com.ixsatix.module.ttxs.imageedit.util.template.TemplateUtils;
import com.ixsatix.painter.core.model.PainterInfo;

import com.ixsatix.painter.core.utils.ElementMetaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ixsatix.module.ttxs.imageedit.util.template.LayoutChecker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public class ImageEditorContentModel implements Serializable, Cloneable, IImageEditContentModel {

    private String version = "6.0.0";
    private String type = "image";
    private Global global = new Global();
    @Nullable
    private List<PainterInfo.Layout> layouts = new ArrayList<>();
    /**
     * Not copied by clone, so a clone shares this same list object with its source.
     */
    private List<String> copyrightMusics = new ArrayList<>();
    @Nullable
    private List<PainterInfo> painterInfoList = new ArrayList<>();
    @Nullable
    private PainterInfo painterInfo;
    @Nullable
    private transient String editType;

    public ImageEditorContentModel() {
    }

    @Override
    public void clearPainterInfoList() {
        // Once both are null, getPainterInfoList returns a new empty list on every call.
        setPainterInfoList(null);
        this.painterInfo = null;
    }

    public void convertLayouts2PainterInfoList(String sizeId, long userId) {
        // With no layouts, nothing changes and any existing pages are kept.
        if (this.layouts == null || this.layouts.isEmpty()) {
            return;
        }
        // The existing list is cleared and reused, so earlier pages never mix with the new ones.
        if (this.painterInfoList != null) {
            this.painterInfoList.clear();
        } else {
            this.painterInfoList = new ArrayList<>();
        }
        // A template match gives one page per layout; otherwise all layouts are stacked into a
        // single page.
        if (TemplateUtils.matchesTemplate(this.layouts, sizeId)) {
            for (PainterInfo.Layout layout : this.layouts) {
                if (layout == null) {
                    continue;
                }

                // Working on a clone means LayoutChecker and fillMetaInfo never change the Layout
                // objects the caller passed in.
                PainterInfo.Layout clone = layout.clone();

                PainterInfo painterInfo = new PainterInfo();
                LayoutChecker.check(clone);
                painterInfo.addLayout(clone);
                // The casts drop fractions, so a width of 1080.7 becomes 1080.
                painterInfo.setWidth((int) clone.getWidth());
                painterInfo.setHeight((int) clone.getHeight());

                ElementMetaUtils.fillMetaInfo(clone.getMetaInfo(), sizeId, userId);
                PainterInfoUtil.initPainterInfo(painterInfo);
                painterInfo.fixValues();

                this.painterInfoList.add(painterInfo);
            }
        } else {
            // Example: layouts 300x100 and 320x200 give one page that is 320 wide and 300 tall.
            PainterInfo painterInfo = new PainterInfo();
            int horizontalOffset = 0;
            for (PainterInfo.Layout layout : this.layouts) {
                if (layout == null) {
                    continue;
                }
                PainterInfo.Layout clone = layout.clone();
                // The compound add narrows back to int each time, so heights 100.5 and 200.5 give
                // 100, then 300, not 301.
                horizontalOffset += clone.getHeight();
                LayoutChecker.check(clone);
                painterInfo.addLayout(clone);
                int width = (int) clone.getWidth();
                // Overwritten on each pass, so the page takes the width of the last non-null
                // layout.
                painterInfo.setWidth(width);
                ElementMetaUtils.fillMetaInfo(clone.getMetaInfo(), sizeId, userId);
            }
            painterInfo.setHeight(horizontalOffset);
            PainterInfoUtil.initPainterInfo(painterInfo);
            painterInfo.fixValues();
            this.painterInfoList.add(painterInfo);
        }
        // Dropping the layouts makes a second call return at the empty check and keep the pages
        // built here.
        setLayouts(null);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setGlobal(Global global) {
        this.global = global;
    }

    @Override
    @NotNull
    public Global getGlobal() {
        return global;
    }

    @Override
    public void setLayouts(@Nullable List<PainterInfo.Layout> layouts) {
        this.layouts = layouts;
    }

    public void setPainterInfoList(@Nullable List<PainterInfo> painterInfoList) {
        this.painterInfoList = painterInfoList;
    }

    @Override
    @NotNull
    public List<PainterInfo.Layout> getLayouts() {
        // The created list is stored, so items the caller adds to it are kept.
        if (layouts == null) {
            layouts = new ArrayList<>();
        }
        return layouts;
    }

    @Override
    @NotNull
    public List<PainterInfo> getPainterInfoList() {
        // painterInfo joins the list only when the list exists and is empty, so it is not added
        // twice.
        if (this.painterInfo != null && this.painterInfoList != null && this.painterInfoList.isEmpty()) {
            this.painterInfoList.add(painterInfo);
        }
        if (this.painterInfoList == null) {
            // This list is not stored, so items added to it are lost.
            return new ArrayList<>();
        }
        return this.painterInfoList;
    }

    //判断是否区域裁剪模板
    public boolean isCropGridTemplate() {
        CutGuide cutGuide = this.global.cutGuide;
        return cutGuide != null && cutGuide.grid != null && "cover".equals(cutGuide.grid.fitType);
    }

    //模板裁剪份数
    public int getCropGridNum() {
        if (this.global.cutGuide != null && this.global.cutGuide.grid != null && this.global.cutGuide.grid.rows != null && this.global.cutGuide.grid.columns != null) {
            // Counts cells rather than summing, so 2 rows and 3 columns give 6; a missing grid,
            // rows or columns gives 0.
            return this.global.cutGuide.grid.rows.length * this.global.cutGuide.grid.columns.length;
        }
        return 0;
    }

    public List<String> getCopyrightMusics() {
        return copyrightMusics;
    }

    public void setCopyrightMusics(List<String> copyrightMusics) {
        this.copyrightMusics = copyrightMusics;
    }

    public String getEditType() {
        return editType;
    }

    public void setEditType(String editType) {
        this.editType = editType;
    }

    /**
     * Document-wide settings that default to zoom 1, 72 dpi, px units and no watermark.
     */
    public static class Global implements Serializable, Cloneable {
        public float zoom = 1.0f;
        public float dpi = 72.0f;
        public String unit = "px";
        @Nullable
        public CutGuide cutGuide;
        public boolean showWatermark = false;
        public String source = "ttxs";

        @Override
        @NotNull
        public Global clone() {
            Global global = null;
            try {
                global = (Global) super.clone();
                if (this.cutGuide != null) {
                    // The crop guide is copied as its own object so both copies can change it
                    // separately.
                    global.cutGuide = this.cutGuide.clone();
                }
            } catch (CloneNotSupportedException e) {
                global = new Global();
                e.printStackTrace();
            }
            return global;
        }
    }

    public static class CutGuide implements Serializable, Cloneable {
        @Nullable
        public Grid grid;

        @Override
        @NonNull
        public CutGuide clone() {
            CutGuide cutGuide = null;
            try {
                cutGuide = (CutGuide) super.clone();
                if (this.grid != null) {
                    cutGuide.grid = this.grid.clone();
                }
            } catch (CloneNotSupportedException e) {
                cutGuide = new CutGuide();
                e.printStackTrace();
            }
            return cutGuide;
        }
    }

    public static class Grid implements Serializable, Cloneable {
        public boolean enable;
        @Nullable
        public String gapColor;
        public int gapSize;

        @Nullable
        public int[] rows;
        @Nullable
        public int[] columns;

        @Nullable
        public String fitType;

        /**
         * Field copy only, so the clone shares its rows and columns arrays with the source.
         */
        @Override
        @NonNull
        protected Grid clone() throws CloneNotSupportedException {
            return (Grid) super.clone();
        }
    }

    @Override
    @NotNull
    public ImageEditorContentModel clone() {
        ImageEditorContentModel contentModel = null;
        try {
            contentModel = (ImageEditorContentModel) super.clone();
            if (this.global != null) {
                contentModel.global = this.global.clone();
            }
            // The copies keep their order, and null entries stay null.
            if (contentModel.layouts != null) {
                List<PainterInfo.Layout> layouts = new ArrayList<>();
                for (PainterInfo.Layout layout : contentModel.layouts) {
                    layouts.add(layout == null ? null : layout.clone());
                }
                contentModel.layouts = layouts;
            }

            // Always a new list, so a clone's page list is non-null even when the source's is
            // null.
            contentModel.painterInfoList = new ArrayList<>();

            if (this.painterInfoList != null) {
                for (int i = 0; i < this.painterInfoList.size(); i++) {
                    contentModel.painterInfoList.add(this.painterInfoList.get(i).clone());
                }
            }

            if (contentModel.painterInfo != null) {
                // After super.clone both models point to the same page, so it is cloned here to
                // separate them.
                contentModel.painterInfo = this.painterInfo.clone();
            }

        } catch (CloneNotSupportedException e) {
            contentModel = new ImageEditorContentModel();
            e.printStackTrace();
        }
        return contentModel;
    }
}
