package com.ixsatix.flutter.bridge;

/**
 * Both the field share and its value are "share".
 */
public class FL$share {
    public static final String share = "share";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.SharePlugin";
}
