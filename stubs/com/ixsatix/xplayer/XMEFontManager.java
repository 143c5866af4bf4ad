// Stand-in for the XPlayer native video engine: its font registry; it keeps the font files registered for the text tasks.
package com.ixsatix.xplayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class XMEFontManager {
    private static final Map<String, String> fonts = new LinkedHashMap<>();

    public static synchronized void registertFont(int weight, String style, String family, String name, String path) {
        fonts.put(family + "/" + style + "/" + weight + "/" + name, path);
    }

    public static synchronized String fontPath(int weight, String style, String family, String name) {
        return fonts.get(family + "/" + style + "/" + weight + "/" + name);
    }
}
