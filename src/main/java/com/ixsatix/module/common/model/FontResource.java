package com.ixsatix.module.common.model;

import com.google.gson.annotations.SerializedName;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.shadowinterface.model.PreviewInfo;

import java.io.File;
import java.io.Serializable;

/**
 * A font of the font catalogue (FontManagerProvider). The catalogue answers id, name, alias,
 * family, style, weight, ttf and preview; chmod() copies them into the font_* fields that the
 * editors, the downloaders and the subset helper read. The font file is fontDir + font_name +
 * ".ttf", its outline preview fontDir + font_name + ".svg".
 */
public class FontResource implements Serializable {

    private int id;
    private String name;
    public String alias;
    private String family;
    private String style;
    private int weight;
    private String ttf;
    private PreviewInfo preview;
    @SerializedName("is_free")
    private boolean freeFont;
    /** 1: licensed for commercial use; 0: for non-commercial use only. */
    private int commercial = 1;

    /** The credits the font costs; the older font panel (FontDialog) lists the fonts of credit 0. */
    public int credit;
    /** The url of the font's outline preview; the name is shown as text without it. */
    public String font_preview_url;

    public int font_id;
    public String font_name;
    /** The group the font lists sort and badge by. */
    public int font_type;
    public String font_url;
    /** The text a subset of this font must cover (FontSubsetHelper). */
    public String subsetText;

    /**
     * Takes the catalogue's values over into the font_* fields; an alias falls back to the name.
     */
    public void chmod() {
        font_id = id;
        font_name = name;
        font_url = ttf;
        if (alias == null || alias.isEmpty()) {
            alias = name;
        }
    }

    public static String getSVGPathWithFontName(String fontName) {
        return AppConfig.getInstance().fontDir + fontName + ".svg";
    }

    public String getSVGPath() {
        return getSVGPathWithFontName(font_name);
    }

    /** Whether the outline preview of this font is on the device. */
    public boolean isExists() {
        return new File(getSVGPath()).isFile();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }

    public String getFamily() {
        return family;
    }

    public String getStyle() {
        return style;
    }

    public int getWeight() {
        return weight;
    }

    public PreviewInfo getPreview() {
        return preview;
    }

    public boolean isFreeFont() {
        return freeFont;
    }

    public boolean isAuthorizedNoCommercial() {
        return commercial == 0;
    }
}
