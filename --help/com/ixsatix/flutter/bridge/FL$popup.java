package com.ixsatix.flutter.bridge;

/**
 * Showing and closing loading go through two separate names.
 */
public class FL$popup {
    public static final String toast = "toast";
    public static final String showLoading = "showLoading";
    public static final String closeLoading = "closeLoading";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.PopupPlugin";
}
