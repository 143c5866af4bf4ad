package com.ixsatix.flutter.bridge;

/**
 * Names for one plugin; QualifiedName comes first here, and the order of the fields has no effect.
 */
public class FL$statusbar {
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.StatusBarPlugin";
    public static final String showStatusBar = "showStatusBar";
    public static final String hideStatusBar = "hideStatusBar";
    public static final String updateStatusBarStyle = "updateStatusBarStyle";
    public static final String getStatusBarHeight = "getStatusBarHeight";
}
