package com.ixsatix.flutter.bridge;

/**
 * One filter-fetch name plus the plugin's full class name as text.
 */
public class FL$material {
    public static final String fetchMaterialFilters = "fetchMaterialFilters";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.MaterialPlugin";
}
