package com.ixsatix.flutter.bridge;

/**
 * Unlike the other bridge classes, this QualifiedName sits under com.ixsatix.gui.
 */
public class FL$gui {
    public static final String showProgressLoading = "showProgressLoading";
    public static final String closeProgressLoading = "closeProgressLoading";
    public static final String showBackPopup = "showBackPopup";
    public static final String QualifiedName = "com.ixsatix.gui.flutter.plugin.GUIPlugin";
}
