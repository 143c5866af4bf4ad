package com.ixsatix.flutter.bridge;

/**
 * The values differ from the field names here: size holds "getCacheSize" and clear holds
 * "clearCache".
 */
public class FL$cache {
    public static final String size = "getCacheSize";
    public static final String clear = "clearCache";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.CachePlugin";
}
