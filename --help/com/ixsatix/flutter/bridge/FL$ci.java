package com.ixsatix.flutter.bridge;

/**
 * One name constant plus the plugin's full class name as text.
 */
public class FL$ci {
    public static final String buildNumber = "buildNumber";
    public static final String QualifiedName = "com.ixsatix.flutter.plugin.CIPlugin";
}
