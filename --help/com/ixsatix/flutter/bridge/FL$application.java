package com.ixsatix.flutter.bridge;

/**
 * In places the values differ from the field names; only the value string leaves this class.
 */
public class FL$application {
    public static final String appId = "appId";
    /**
     * The value "currentLocal" also appears in FL$i18n.
     */
    public static final String currentLocal = "currentLocal";
    public static final String getVideoHWState = "getVideoHWState";
    /**
     * Field switchVideoHW holds "onSwitchVideoHW", with the on prefix.
     */
    public static final String switchVideoHW = "onSwitchVideoHW";
    public static final String isApkDebug = "isApkDebug";
    public static final String isDebug = "isDebug";
    public static final String isRelease = "isRelease";
    public static final String isPrerelease = "isPrerelease";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.ApplicationPlugin";
    /**
     * Field runningMode holds "getRunningMode".
     */
    public static final String runningMode = "getRunningMode";
    public static final String getUserAgent = "getUserAgent";
    public static final String getHost = "getHost";
}
