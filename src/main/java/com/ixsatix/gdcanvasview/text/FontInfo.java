package com.ixsatix.gdcanvasview.text;

/**
 * Font data that TextJNI.Callback hands to the native text engine (fontInfo, subFontInfo): a font
 * file and the face it holds (FontSubsetHelper fills it; the clip editor registers it with the player).
 */
public class FontInfo {
    public String name;
    public String family;
    public String style;
    public int weight;
    public String path;
    public String text;
}
