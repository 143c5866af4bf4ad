package com.ixsatix.flutter.bridge;

/**
 * The value "currentLocal" is the same one used in FL$application.
 */
public class FL$i18n {
    public static final String currentLocal = "currentLocal";
    public static final String setLocal = "setLocal";
    public static final String getLocalizedStrings = "getLocalizedStrings";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.I18nPlugin";
}
