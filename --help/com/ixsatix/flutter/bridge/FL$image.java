package com.ixsatix.flutter.bridge;

/**
 * The value "save" also appears in FL$collage_editor.
 */
public class FL$image {
    public static final String resize = "resize";
    public static final String save = "save";
    public static final String saveRawRgba = "saveRawRgba";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.ImagePlugin";
}
