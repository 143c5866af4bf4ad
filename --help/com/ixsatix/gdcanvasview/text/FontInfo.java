package com.ixsatix.gdcanvasview.text;

/**
 * Font data that TextJNI.Callback hands to the native text engine (fontInfo, subFontInfo); no
 * Java code reads it.
 */
public class FontInfo {
}
