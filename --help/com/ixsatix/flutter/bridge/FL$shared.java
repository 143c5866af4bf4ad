package com.ixsatix.flutter.bridge;

public class FL$shared {
    public static final String all = "getSharedParams";
    /**
     * Field update holds "getWindShareInfo"; nothing in that value says update.
     */
    public static final String update = "getWindShareInfo";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.SharedPlugin";
}
