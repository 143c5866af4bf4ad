package com.ixsatix.flutter.bridge;

public class FL$report {
    public static final String crash = "reportCrash";
    public static final String wind = "reportWind";
    public static final String umeng = "reportUmeng";
    /**
     * Field flutter_log holds "flutterLog"; the other fields map to values prefixed with report.
     */
    public static final String flutter_log = "flutterLog";
    public static final String log = "reportLog";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.ReportPlugin";
}
